/*
 * Pairs a request path or full address with its DataLevel; the fields are set in the constructor
 * and have no setters, though same-package code can assign them.
 */
package com.privilin.wifi.webrequset;

import java.io.Serializable;

/**
 * 一次请求: 路径(或完整的http://地址)和数据级别
 */
public class RequestAction implements Serializable {
	private static final long serialVersionUID = 1L;

	String value;
	DataLevel level;

	public RequestAction(String value, DataLevel level) {
		this.value = value;
		this.level = level;
	}

	public String getValue() {
		return value;
	}

	public DataLevel getLevel() {
		return level;
	}
}
