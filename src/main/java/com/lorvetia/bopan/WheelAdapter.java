package com.lorvetia.bopan;

/**
 * 滚轮适配器界面
 * 
 */
public interface WheelAdapter {

	   /**
     * 得到项目的数量
     *
     * @return 项目的数量
     */
    int getItemsCount();

    /**
     * 获取一个项目
     *
     * @param index 项目等的位置
     * @return 请求项目
     */
    String getItem(int index);

    /**
     * 获取项目中的最大长度，等于字符的长度
     *
     * @return 最大长度的最大值，等于-1的长度
     */
    int getMaximumLength();
}
