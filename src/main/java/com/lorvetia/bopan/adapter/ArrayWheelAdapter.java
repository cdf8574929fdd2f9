/*
 * Shows an array's elements as wheel rows by their toString, with the count taken from the array
 * length.
 */
package com.lorvetia.bopan.adapter;

import android.content.Context;

/**
 * 数组滚轮适配器, 每一项显示其toString
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	/**
	 * The array is held, not copied, and must be non-null since getItemsCount reads its length.
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Null elements and out-of-range indexes give null text.
		if (index >= 0 && index < items.length && items[index] != null) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
