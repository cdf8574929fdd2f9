/*
 * One check that treats null, empty and whitespace-only strings alike, e.g. a tab and a newline
 * count as empty.
 */
package com.privilin.wifi.webrequset.util;

public class CheckUtil {

	/**
	 * @return 为null或只有空白时为true
	 */
	public static boolean isNullString(String value) {
		return value == null || value.trim().length() == 0;
	}
}
