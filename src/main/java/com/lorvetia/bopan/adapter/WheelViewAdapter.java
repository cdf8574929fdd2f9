package com.lorvetia.bopan.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 *滚轮适配器界面
 */
public interface WheelViewAdapter {
	
	/**得到项目的数
	 * @return 项目的数量
	 */
	int getItemsCount();
	
	/**
	 * 获取一个项目
	 * 
	 * @param index 项目等的位置
	 * @param convertView 在一个情况下使用的循环恢复，或空
	 * @param parent 视图项目的父
	 * @return 单个项目的显示
	 */
	View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 空项使用
	 * 
	 * @param convertView 使用循环中的转换器的视图，或空
	 * @param parent 父视图
	 * @return 空项的显示
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * 注册一个观察数据变化
	 * 
	 * @param observer 数据集的观察器
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * 取消注册数据集更改的观察
	 * 
	 * @param observer 数据集的观察器
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
