/*
 * Backs a list adapter with an internal list and hands each row's view to the subclass's
 * createView; count, items and ids all come from that list.
 */
package com.privilin.wifi.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类, getView交给createView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	/**
	 * getList returns this list itself, so callers fill or change it in place and then call
	 * notifyDataSetChanged to refresh.
	 */
	private List<T> list = new ArrayList<T>();

	/**
	 * The context is not kept.
	 */
	public MyBaseAdapter(Context mContext) {
	}

	public List<T> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		// Positions outside the list throw IndexOutOfBoundsException.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createView(position, convertView, parent);
	}

	public abstract View createView(int position, View convertView, ViewGroup parent);
}
