/*
 * Lists four data-loading levels, each tagged with an int from 1 to 4. loadByLevel maps an int
 * back to its constant by a linear search and returns null when none matches, for example 5.
 */
package com.privilin.wifi.webrequset;

/************************************************************
 * 用于加载由网络请求返回的数据的级别的枚举
 ************************************************************/
public enum DataLevel {
	/** 先取本地缓存，无缓存再请求服务器 */
	DATA_LEVEL_SQL(1),
	/** 只取本地缓存 */
	DATA_LEVEL_GET_ONLY_LOC(2),
	/** 请求服务器，返回数据按键拆分缓存 */
	DATA_LEVEL_SPLIT(3),
	/** 先请求服务器，无网络时取本地缓存 */
	DATA_LEVEL_SER(4);
	
	int value;

	private DataLevel(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static DataLevel loadByLevel(int level) {
		for (DataLevel dl : DataLevel.values()) {
			if (dl.value == level) {
				return dl;
			}
		}
		return null;
	}
}
