package com.lorvetia.bopan;

/**
 * 滚轮点击监听器接口
 * 
 */
public interface OnWheelClickedListener {
    /**
     *当滚轮事件被点击时调用
     * @param wheel the wheel view
     * @param itemIndex 点击项目的索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
