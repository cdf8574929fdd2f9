/*
 * Dialog base that reports a default window size of 300 by 250 dp and converts between dp and
 * pixels by the screen density.
 */
package com.lorvetia.bopan.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 滚轮对话框的基类: 窗口大小(dp)和单位换算
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * @return 窗口宽度(dp)
	 */
	public int getViewWidth() {
		return 300;
	}

	/**
	 * @return 窗口高度(dp)
	 */
	public int getViewHeight() {
		return 250;
	}

	public static int dip2px(Context context, int dpValue) {
		// Adding 0.5 rounds to nearest, e.g. 250dp at density 1.5 gives 375px and 3dp gives
		// 4.5+0.5, so 5px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 像素转dp，舍去小数，不超过屏幕 */
	public static int px2dip(Context context, int pxValue) {
		// e.g. 451px at density 1.5 gives 300dp.
		return (int) (pxValue / context.getResources().getDisplayMetrics().density);
	}
}
