/*
 * Keeps the data observers that wheels register and supplies a blank view for rows outside the
 * list; subclasses provide the items and their count.
 */
package com.lorvetia.bopan.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮适配器的基类: 数据观察者和空项
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {

	private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// Reuses convertView when given; otherwise parent supplies the context, so parent must not
		// be null then.
		return convertView != null ? convertView : new View(parent.getContext());
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Observers are kept in a list, so registering twice keeps two entries and unregister
		// removes one.
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}
}
