/*
 * Holds one cached entry whose key, value and level match the cache_key, cache_value and level
 * columns of cache_table, all set once in the constructor.
 */
package com.privilin.wifi.webrequset.bean;

import com.privilin.wifi.webrequset.DataLevel;

/**
 * cache_table中的一条缓存
 */
public class Cache {
	private String key;
	private String value;
	private DataLevel level;

	public Cache(String key, String value, DataLevel level) {
		this.key = key;
		this.value = value;
		this.level = level;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public DataLevel getLevel() {
		return level;
	}
}
