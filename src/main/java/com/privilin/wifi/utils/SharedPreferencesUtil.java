/*
 * Saves and reads single values in the private preferences file "ecej_share", picking the typed
 * put or get call from the runtime type of the value or the default. putSP and getSP open the same
 * file, so a key should be read back with a default of the same type it was stored with.
 */
package com.privilin.wifi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
	/**
	 * 将数据，保存到Sharedpreference中。
	 * <p/>
	 * 根据key，取不同类型Sharedpreference。
	 * <p/>
	 * --根据value类型，选择写入的方法。
	 *
	 * @param context 当前操作的内容。
	 * @param key     当前操作的value的key [注：由于key和value是一一对应的，共同使用，不然根据key,会取不到值/或取到脏数据]
	 * @param value   当前操作的value的value
	 */
	public static void putSP(Context context, String key, Object value) {
		final SharedPreferences userPreferences = context.getSharedPreferences(
				"ecej_share", context.MODE_PRIVATE);

		SharedPreferences.Editor userEditor = userPreferences.edit();
		// Types other than String, Long, Integer and Boolean, and a null value, reach the final
		// branch and are stored as text, e.g. a Float 1.5f is stored as "1.5".
		if (value instanceof String) {
			userEditor.putString(key, String.valueOf(value));
		} else if (value instanceof Long) {
			userEditor.putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			userEditor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			userEditor.putBoolean(key, (Boolean) value);
		} else {
			userEditor.putString(key, String.valueOf(value));
		}
		userEditor.commit();
	}

	/**
	 * 解析Sharedpreference数据。取出值
	 * <p/>
	 * --[注：每个value的类型，以后续defVlue的类型为参考。]
	 *
	 * @param context 当前操作的内容
	 * @param key     当前操作的value的key
	 * @param defVlue 当前操作的value的value。[注：用于确定需要用到的类型]
	 * @return 先取出Sharedpreference中的值。之后，经过判断之后，给出对应类型的值。--{非defValue的类型(一一对应关系),返回null}
	 */
	public static Object getSP(Context context, String key, Object defVlue) {
		Object result = null;
		final SharedPreferences userPreferences = context.getSharedPreferences(
				"ecej_share", context.MODE_PRIVATE);

		// A default of any other type, or null, reads nothing and the method returns null.
		if (defVlue instanceof String) {
			result = userPreferences.getString(key, (String) defVlue);
		} else if (defVlue instanceof Long) {
			result = userPreferences
					.getLong(key, (Long) defVlue);
		} else if (defVlue instanceof Integer) {
			result = userPreferences.getInt(key, (Integer) defVlue);
		} else if (defVlue instanceof Boolean) {
			result = userPreferences.getBoolean(key, (Boolean) defVlue);
		}
		return result;
	}
}
