package com.lorvetia.bopan;

/**
 * 滚动监听器界面
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * 当轮子事件开始滚动
	 * @param wheel 卷轴视图事件
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 车轮事件滚动结束
	 * 
	 * @param wheel 卷轴视图事件
	 */
	void onScrollingFinished(WheelView wheel);
}
