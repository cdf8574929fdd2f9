package com.lorvetia.bopan;

/**
 * 轮子改变事件监听器
 */
public interface OnWheelChangedListener {
	
	/**
	 * 滚轮改变
	 * 
	 * @param wheel 轮子改变视图
	 * @param oldValue 前一个值
	 * @param newValue 新的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
