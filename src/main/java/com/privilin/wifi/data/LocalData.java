/*
 * Static settings: image folders under the external storage root, each ending in a slash so names
 * can be appended, plus page size, an auto-close time and minimum password length.
 */
package com.privilin.wifi.data;

import android.os.Environment;

public class LocalData {

    /**
     * Computed once, when the class loads.
     */
    public static String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CubeImage/";
    public static String CAPTURE_DIR = IMAGE_DIR + "capture/";
    public static String CACHE_IMAGE = IMAGE_DIR + "cache/";
    public static String DOWNLOADED_IMAGE = IMAGE_DIR + "downloaded/";
    public final static int MAX_PAGE_LIST_COUNT = 10;
    public final static int TIME_AUTO_CLOSE_ACTIVITY = 3000;
    public static final int MIN_LENTH_PWD = 6;
}
