package com.privilin.wifi.utils;

import com.google.gson.Gson;

public class JsonUtils {

	/**
	 * One Gson instance is reused for every call.
	 */
	private static Gson gson = new Gson();

	/**
	 * 解析json
	 * 
	 * @param json     json字符串
	 * @param classOfT 目标类型
	 * @return 解析结果，失败时返回null
	 */
	public static <T> T object(String json, Class<T> classOfT) {
		T type = null;
		try {
			// Any exception is swallowed, so malformed JSON and an actual null result both show up
			// as null.
			type = gson.fromJson(json, classOfT);
		} catch (Exception e) {
		}
		return type;
	}

	/**
	 * 转换为json
	 * 
	 * @param param 要转换的对象
	 * @return json字符串，失败时返回空字符串
	 */
	public static String toJson(Object param) {
		String s = "";

		try {
			s = gson.toJson(param);
		} catch (Exception e) {
		}

		return s;
	}

}
