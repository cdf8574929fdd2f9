/*
 * Holds process-wide web request settings in a lazily created singleton: host and token strings
 * set by callers, plus static state for the error message map, the app version code and two
 * activity-name fields. The error map is filled from an XML resource by initErrorMap, set directly
 * through setErrorMap, or filled with built-in defaults on the first getErrorMap call if it is
 * still null. getVersionCode keeps the version after the first successful lookup. clearCache
 * empties the SQLite cache through CacheDao.
 */
package com.privilin.wifi.webrequset.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.provider.Settings;

import com.privilin.wifi.webrequset.db.CacheDao;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MyWebSetting {

	private static MyWebSetting instance;

	private String cctoken;
	private String host;

	// 网络返回出错
	private static Map<String, String> errorMap;

	/**
	 * 是否更新数据库
	 */
	public static boolean isUpdatePackageData;

	/**
	 * 从登录到主页的activity名称
	 */
	public static String LOGIN_TO_MODULE_ACTIVITY_NAME;
	/**
	 * 从登录的下一个activity名称
	 */
	public static String LOGIN_TO_NEXT_ACTIVITY_NAME;

	private MyWebSetting() {

	}

	/**
	 * Created on the first call and returned unchanged afterwards.
	 */
	public static MyWebSetting getInstance() {
		if (instance == null) {
			instance = new MyWebSetting();
		}
		return instance;
	}

	/**
	 * The map is replaced with a new one at the document start. The text of each key element is
	 * held until a string element supplies a value, then the pair is stored and both are cleared.
	 * For example, <key>exception</key><string>msg</string> adds one entry, and a new key discards
	 * any pending value. Parse errors are printed and stop the parsing, and the parser is closed
	 * in finally.
	 */
	public void initErrorMap(Context context, int resID) {

		XmlResourceParser parser = null;
		try {
			parser = context.getResources().getXml(resID);
			parser.getProperty("");
			int eventType = parser.getEventType();
			String name = "";
			String key = "";
			String value = "";

			while (eventType != XmlPullParser.END_DOCUMENT) {
				name = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					errorMap = new HashMap<String, String>();
					break;
				case XmlPullParser.START_TAG:
					if ("key".equals(name)) {
						key = parser.nextText();
						value = "";

					}

					if ("string".equals(name)) {
						value = parser.nextText();
					}
					// Pairs where either text is empty are never stored.
					if (!key.equals("") && !value.equals("")) {
						errorMap.put(key, value);
						key = "";
						value = "";
					}
					break;
				case XmlPullParser.END_TAG:
					break;

				}
				eventType = parser.next();
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (parser != null) {
				parser.close();
			}
		}

	}

	/**
	 * 清除sqlite缓存
	 * 
	 * @param mContext
	 */
	public void clearCache(Context mContext) {
		CacheDao.deleteAll(mContext);
	}

	/**
	 * -1 means not yet looked up. A failed lookup leaves it at -1, so the next call tries again.
	 */
	static int versionCode = -1;

	/**
	 * 获取客户端版本
	 * 
	 * @param mContext
	 */
	public static int getVersionCode(Context mContext) {
		if (versionCode != -1) {
			return versionCode;
		} else {
			PackageManager pm = mContext.getPackageManager();
			try {
				PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
				versionCode = pinfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return versionCode;
		}

	}

	/**
	 * 唯一标识
	 * 
	 * @param mContext
	 */
	public static String getAndroidID(Context mContext) {

		// Reads ANDROID_ID from the system settings on every call, without caching.
		String id = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id;

	}

	public String getHost() {
		return host;
	}

	public static void setErrorMap(Map<String, String> errorMap) {
		MyWebSetting.errorMap = errorMap;
	}

	public Map<String, String> getErrorMap() {
		// The defaults are used only when no map was set or parsed. They are stored in the static
		// field, so a later initErrorMap replaces them.
		if (errorMap == null) {
			errorMap = new HashMap<String, String>();
			errorMap.put("request_error", "当前网络不稳定，稍后再试试吧");
			errorMap.put("exception", "当前网络不稳定，稍后再试试吧");
			errorMap.put("request_null_request_error", "服务器返回数据为空");
			errorMap.put("server_not_request_error", "服务器无响应,未返回数据");
			errorMap.put("parse_json_error", "解析json字符串时出现错误");
			errorMap.put("net_state_error", "当前网络不可用，请检查网络是否连接");
			errorMap.put("sqlite_value_null", "数据库中未存储此数据");
		}

		return errorMap;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getCctoken() {
		return cctoken;
	}

	public void setCctoken(String cctoken) {
		this.cctoken = cctoken;
	}

}
