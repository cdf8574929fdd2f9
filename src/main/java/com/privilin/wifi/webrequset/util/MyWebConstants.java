/*
 * Shared constants: storage paths built once, when the class loads, from the external storage
 * root, plus key names for locally stored JSON, result codes for data requests and a preferences
 * file name. The path fields are not final.
 */
package com.privilin.wifi.webrequset.util;

import android.os.Environment;

public class MyWebConstants {
	/**
	 * ROOT_DIR ends with a slash so subpaths append directly. CRASH_DIR has no trailing slash,
	 * unlike IMAGE_DIR and PHOTO_DIR.
	 */
	public static String ROOT_DIR = Environment.getExternalStorageDirectory()
			+ "/carcare.yidongbaoyang/";
	public static String CRASH_DIR = ROOT_DIR + "CrashInfo";
	public static String IMAGE_DIR = ROOT_DIR + "image/";
	public static String PHOTO_DIR = ROOT_DIR + "photos/";
	

	public static final String LOCAL_TEMP_JSON = "temp";

	// 初始化数据
	public static final String LOCAL_JSON_PROJECTS = "json_projects";
	public static final String LOCAL_JSON_CARS = "json_cars";
	public static final String LOCAL_JSON_IS_INIT = "have_init_json";
	
	// 获取数据返回
	public static final int GET_DATA_SUCCESS = 0x040000;
	public static final int GET_DATA_FAIL = 0x041000;
	
	// 存储数据
	public final static String SP_NAME_DATA="sp_datas";
}
