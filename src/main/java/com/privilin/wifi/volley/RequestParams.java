/*
 * A String-to-String map of form fields; IRequest copies it into the POST body, replacing any
 * token entry.
 */
package com.privilin.wifi.volley;

import java.util.HashMap;

/**
 * 请求的表单参数
 */
public class RequestParams extends HashMap<String, String> {
	private static final long serialVersionUID = 1L;
}
