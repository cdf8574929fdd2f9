/*
 * Caches each child view looked up by id in a SparseArray stored as the row view's tag, so
 * repeated calls on a recycled row skip findViewById.
 */
package com.privilin.wifi.base;

import android.util.SparseArray;
import android.view.View;

/**
 * 行内控件只查找一次, 保存在行的tag中
 */
public class BaseViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// The row's tag must be unset or this map; any other tag object fails the cast.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			// A missing id caches null, so later calls search again.
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
