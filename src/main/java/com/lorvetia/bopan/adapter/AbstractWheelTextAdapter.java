/*
 * Turns each index into a centered dark gray TextView showing the subclass's text for that index,
 * reusing a TextView passed back in when possible.
 */
package com.lorvetia.bopan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以文字显示每一项的滚轮适配器
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 项目的文字
	 *
	 * @param index 项目的位置
	 * @return 要显示的文字
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes give null; WheelView asks only for indexes inside the list and uses
		// getEmptyItem for the rest.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Any other convertView type is ignored and a new TextView is made.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Style is reapplied on every call, so a reused view never keeps another setup.
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.DKGRAY);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// 8dp of vertical padding in pixels, truncated, e.g. 16px at density 2 and 12px at density
		// 1.5.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(0, padding, 0, padding);
		textView.setText(getItemText(index));
		return textView;
	}
}
