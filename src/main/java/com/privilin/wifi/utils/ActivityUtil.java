/*
 * Starts the given activity class from another activity with a plain explicit Intent, leaving the
 * caller open.
 */
package com.privilin.wifi.utils;

import android.app.Activity;
import android.content.Intent;

public class ActivityUtil {

	/**
	 * 打开指定的页面
	 */
	public static void openActivity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}
}
