/*
 * Builds a Toast whose view is inflated from view_custom_toast with the text set in its textView;
 * the caller still has to call show().
 */
package com.privilin.wifi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.wifi.R;

/**
 * 自定义样式的Toast
 */
public class CustomToast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		// Inflated without a parent, so the root's layout_ attributes from the XML are not
		// applied.
		View view = LayoutInflater.from(context).inflate(R.layout.view_custom_toast, null);
		((TextView) view.findViewById(R.id.textView)).setText(text);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}
}
