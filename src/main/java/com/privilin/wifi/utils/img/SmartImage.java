/*
 * Contract for producing a Bitmap from a Context on request.
 */
package com.privilin.wifi.utils.img;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	public Bitmap getBitmap(Context context);
}
