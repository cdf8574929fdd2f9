/*
 * Fetches request data on background threads from either the HTTP layer in NetUtil or a SQLite
 * cache behind CacheDao, and the action's DataLevel and the force-network flag pick the source.
 * Each getData call starts its own thread, which ends by posting one Message to the caller's
 * Handler. A success carries GET_DATA_SUCCESS with the data string in obj; a failure carries
 * GET_DATA_FAIL with the exception, or nothing, in obj. Both carry the action in the bundle under
 * "action". Each successful server read is written to the cache through save2Sql, keyed by
 * getSqlkey, so later cache reads with the same action and parameters find it. Uploads go through
 * sendDataToServer the same way, and static helpers wrap SharedPreferences.
 */
package com.privilin.wifi.webrequset;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privilin.wifi.webrequset.bean.Cache;
import com.privilin.wifi.webrequset.db.CacheDao;
import com.privilin.wifi.webrequset.exception.BaseCarCareException;
import com.privilin.wifi.webrequset.exception.BaseCarCareException.ExceptionCode;
import com.privilin.wifi.webrequset.util.CheckUtil;
import com.privilin.wifi.webrequset.util.MyWebConstants;
import com.privilin.wifi.webrequset.util.MyWebSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/************************************************************
 * 网络请求 缓存机制类
 ************************************************************/
public class DataUtil {
	// 单例模式
	private DataUtil() {
		// Static initialisation runs this constructor while instance is still null, so the single
		// instance gets built; any later construction, for example by reflection, finds it set and
		// throws an Error.
		if (instance != null) {
			throw new Error("实例化单例类出错-DataUtil");
		}
	}

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private final static DataUtil instance = new DataUtil();

	public static DataUtil getInstance() {
		return instance;
	}

	/***********************************************************
	 * 请求与方法
	 ***********************************************************/

	public void getData(final Context context, final Handler handler,
			final RequestAction action,
			final Map<String, String> requestParameters) {
		// Delegates with confirm set to false, so the action's DataLevel alone decides between the
		// server and the cache.
		getData(context, handler, action, requestParameters, false);
	}

	/****************************************************
	 * 请求数据：<br>
	 * 若Action的Level为DATA_LEVEL_SQL则：从sql中获取数据，若无数据则从服务器获取<br>
	 * 若Action的Level为DATA_LEVEL_GET_ONLY_LOC则：只从sql中获取数据<br>
	 * 若Action的Level为DATA_LEVEL_SPLIT则：从服务器获取数据<br>
	 * 若强制联网或Level为DATA_LEVEL_SER则：从服务器获取数据，非强制联网且无网络时从sql获取数据<br>
	 * 注意：从服务器正常返回的数据会保存进数据库
	 **************************************************** 
	 * @param context
	 *            上下文
	 * @param handler
	 *            接收结果的Handler
	 * @param action
	 *            执行类型
	 * @param requestParameters
	 *            请求参数
	 * @param confirm
	 *            是否强制联网
	 */
	public void getData(final Context context, final Handler handler,
			final RequestAction action,
			final Map<String, String> requestParameters, final boolean confirm) {
		// All work runs on a new thread, so network and database calls stay off the caller's
		// thread; results reach the caller only through handler.
		new Thread() {
			@Override
			public void run() {
				String data = null;
				DataLevel dataLevel = action.getLevel();
				// Forced requests and DATA_LEVEL_SER go to the server first. If that fails, a
				// forced request fails at once. An unforced one falls back to the cache only for
				// NET_STATE_ERROE (no network); any other server error, such as a code other than
				// 1, is reported.
				if (confirm || dataLevel == DataLevel.DATA_LEVEL_SER) {

					try {
						data = getDataFromServer(context, action,
								requestParameters);
					} catch (BaseCarCareException e) {
						e.printStackTrace();
						if (confirm) {
							sendFailMessage(handler, action, e);
							return;
						} else if (e.exceptionCode == ExceptionCode.NET_STATE_ERROE) {
							try {
								data = getDataFromSqLite(context, action,
										requestParameters);
							} catch (BaseCarCareException e1) {
								e1.printStackTrace();
								// If the cache also misses, the failure reported is the original
								// network exception e, not the cache exception e1.
								sendFailMessage(handler, action, e);
								return;
							}
						} else {
							sendFailMessage(handler, action, e);
							return;
						}
					}
				} else {
					// DATA_LEVEL_SQL reads the cache first. On a miss (SQLITE_VALUE_NULL) it tries
					// the server, and if that also fails, the handler receives the cache-miss
					// exception e.
					if (dataLevel == DataLevel.DATA_LEVEL_SQL) {
						try {
							data = getDataFromSqLite(context, action,
									requestParameters);
						} catch (BaseCarCareException e) {
							e.printStackTrace();
							try {
								data = getDataFromServer(context, action,
										requestParameters);
							} catch (BaseCarCareException e1) {
								e1.printStackTrace();
								sendFailMessage(handler, action, e);
								return;
							}
						}
					} else if (dataLevel == DataLevel.DATA_LEVEL_SPLIT) {
						try {
							data = getDataFromServer(context, action,
									requestParameters);
						} catch (BaseCarCareException e) {
							e.printStackTrace();
							sendFailMessage(handler, action, e);
							return;
						}
					} else if (dataLevel == DataLevel.DATA_LEVEL_GET_ONLY_LOC) {
						// getData4Loc looks up action.value only and ignores requestParameters. It
						// turns a cache miss into an empty string, so this level reports success
						// with "" rather than failure.
						data = getData4Loc(context, action);
					}

				}
				// Null here means no branch assigned data, for example a level not matched above;
				// the failure message then has no exception in obj.
				if (data != null) {
					sendSuccessMessage(handler, action, data);
				} else {
					sendFailMessage(handler, action, null);
				}
			}

		}.start();
	}

	private void sendFailMessage(Handler handler, RequestAction action,
			BaseCarCareException e) {
		final Message msg = new Message();
		// obj stays null when e is null, so handlers must check it before casting it to the
		// exception type.
		if (e != null)
			msg.obj = e;
		final Bundle bundle = new Bundle();
		// The action travels in the bundle so the handler can see which request the reply belongs
		// to; putSerializable requires RequestAction to be Serializable.
		bundle.putSerializable("action", action);
		msg.setData(bundle);
		// 请求失败
		msg.what = MyWebConstants.GET_DATA_FAIL;
		handler.sendMessage(msg);
	}

	private void sendSuccessMessage(Handler handler, RequestAction action,
			String data) {
		final Message msg = new Message();
		// On success obj holds the data field string taken from the server reply, or the cached
		// copy of it.
		msg.obj = data;
		final Bundle bundle = new Bundle();
		bundle.putSerializable("action", action);
		msg.setData(bundle);
		// 请求成功
		msg.what = MyWebConstants.GET_DATA_SUCCESS;
		handler.sendMessage(msg);
	}

	/****************************************************
	 * 从网络服务器上获得数据
	 **************************************************** 
	 * @param context
	 *            上下文
	 * @param action
	 *            服务行为
	 * @param requestParameters
	 *            请求参数
	 * @return 返回结果中的data字段
	 * @throws BaseCarCareException
	 */
	private String getDataFromServer(Context context, RequestAction action,
			Map<String, String> requestParameters) throws BaseCarCareException {

		// Connectivity is checked before anything else, so a missing network surfaces as
		// NET_STATE_ERROE, the one code that getData uses to fall back to the cache.
		if (!NetUtil.getNetState(context)) {
			throw new BaseCarCareException(ExceptionCode.NET_STATE_ERROE);
		}

		// 得到URL
		String url = null;

		if (action != null
				&& !CheckUtil.isNullString(action.value)
				&& action.value.trim().startsWith("http://")) {
			url = action.value;
		} else if (action != null) {
			url = MyWebSetting.getInstance().getHost() + action.getValue();
		} else {
			throw new BaseCarCareException("Null Action");
		}

		// 填入用户的参数
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Each map entry becomes one form field; a null map leaves the list empty, and an empty
		// form body is still posted.
		if (requestParameters != null) {
			for (String key : requestParameters.keySet()) {
				pairs.add(new BasicNameValuePair(key, requestParameters
						.get(key)));
			}
		}

		String result;
		// NetUtil reports every failure, including a non-200 status, as REQUEST_ERROR; it is
		// logged and rethrown unchanged.
		try {
			result = NetUtil.getData(context, url, pairs);
		} catch (BaseCarCareException e1) {
			e1.printStackTrace();
			throw e1;
		}
		try {
			final JSONObject resultJsonObject = new JSONObject(result);
			// The reply must be a JSON object with an int code. A code of 1 returns its data field
			// as a string; any other code becomes an exception that carries the server's message.
			// A missing field or a body that is not JSON becomes PARSE_JSON_ERROR.
			if (resultJsonObject.getInt("code") == 1) {// 处理成功
				// The data is cached by save2Sql before it is returned, so a later DATA_LEVEL_SQL
				// read or offline fallback with the same action and parameters finds it.
				final String data = resultJsonObject.getString("data");
				// 存入数据库
				save2Sql(context, action, requestParameters, data);
				return data;
			} else {
				// 自定义的异常
				final String message = resultJsonObject.getString("message");
				throw new BaseCarCareException(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new BaseCarCareException(ExceptionCode.PARSE_JSON_ERROR);
		}
	}

	/****************************************************
	 * 将网络服务器上的数据存到sqlite数据库
	 **************************************************** 
	 * @param context
	 *            上下文
	 * @param action
	 *            服务行为
	 * @param requestParameters
	 *            请求的参数
	 * @param data
	 *            返回的数据
	 */
	public void save2Sql(Context context, RequestAction action,
			Map<String, String> requestParameters, String data) {

		// For levels other than SPLIT, this combined key (action value plus sorted parameters) is
		// the single cache key.
		String key = getSqlkey(action, requestParameters);

		// For DATA_LEVEL_SPLIT the data must be a JSON object, and each top-level entry is cached
		// on its own under action.value + "_" + name. Example: data {"a":"1","b":"x"} for value
		// "v" stores "1" under "v_a" and "x" under "v_b", and the key from getSqlkey goes unused.
		if (action.level == DataLevel.DATA_LEVEL_SPLIT) {
			JSONObject dataJOBC;
			try {
				dataJOBC = new JSONObject(data);
				Iterator<String> keyIterator = dataJOBC.keys();
				while (keyIterator.hasNext()) {
					String thisKey = keyIterator.next();
					key = action.value + "_" + thisKey;
					CacheDao.add(context,
							new Cache(key, dataJOBC.getString(thisKey), action
									.getLevel()));
				}
				return;
			} catch (JSONException e) {
				// If data is not a JSON object, nothing is cached, because the whole-value branch
				// below sits in the else.
				e.printStackTrace();
			}
		} else {
			// Other levels store the whole data string as one entry under the key from getSqlkey,
			// tagged with the action's level.
			CacheDao.add(context, new Cache(key, data, action.getLevel()));
		}

	}

	/**
	 * Caches an upload reply as if the request had no parameters: upRrequestParameters is not
	 * used, so getSqlkey yields just action.getValue(), or split keys for DATA_LEVEL_SPLIT.
	 */
	private void save2SqlUpResultData(Context context, RequestAction action,
			Map<String, Map<String, String>> upRrequestParameters, String data) {
		save2Sql(context, action, null, data);
	}

	/****************************************************
	 * 向服务器端发送字符串及文件数据
	 **************************************************** 
	 * @param upRrequestParameters
	 *            upRrequestParameters.get("String").put("price",
	 *            "200")表示字符串数据添加price=200 upRrequestParameters.get("File").put("color",
	 *            "/sdcard/a.jpg")表示文件数据添加文件路径为/sdcard/a.jpg
	 */
	public void sendDataToServer(final Context context, final Handler handler,
			final RequestAction action,
			final Map<String, Map<String, String>> upRrequestParameters) {
		new Thread() {
			public void run() {
				// With no network the upload fails at once with NET_STATE_ERROE and no request is
				// made.
				if (!NetUtil.getNetState(context)) {
					sendFailMessage(handler, action, new BaseCarCareException(
							ExceptionCode.NET_STATE_ERROE));
					return;
				}
				// 得到URL
				String url = null;
				// action and action.value must be non-null here, because the value is trimmed
				// directly.
				if (action.value.trim().startsWith("http://")) {
					url = action.value;
				} else {
					url = MyWebSetting.getInstance().getHost()
							+ action.getValue();
				}

				// Regroups each outer entry, a part type such as "String" or a file group, into a
				// name/value list under the same key, the shape that the multipart getData in
				// NetUtil reads.
				Map<String, List<NameValuePair>> pairMap = new HashMap<String, List<NameValuePair>>();

				// 填入用户的参数
				Set<String> set = upRrequestParameters.keySet();
				for (String mime : set) {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					Map<String, String> pairsMap = upRrequestParameters
							.get(mime);
					// Each outer key must map to a non-null inner map, since its key set is read
					// directly.
					Set<String> tempSet = pairsMap.keySet();
					for (String key : tempSet) {
						pairs.add(new BasicNameValuePair(key, pairsMap
								.get(key)));
					}
					pairMap.put(mime, pairs);
				}

				String result;
				try {
					result = NetUtil.getData(context, url, pairMap);
				} catch (BaseCarCareException e1) {
					e1.printStackTrace();
					sendFailMessage(handler, action, e1);
					return;
				}
				try {
					final JSONObject resultJsonObject = new JSONObject(result);
					// data is read before code is checked, so a reply without data fails as
					// PARSE_JSON_ERROR even when code is not 1; any code other than 1 is reported
					// as REQUEST_NULL_VALUE_ERROR and the server's message is dropped.
					int state = resultJsonObject.getInt("code");
					String data = resultJsonObject.getString("data");
					if (state == 1) {
						// Success is posted before the reply is cached, so the handler can run
						// while save2SqlUpResultData is still writing.
						sendSuccessMessage(handler, action, data);
						save2SqlUpResultData(context, action,
								upRrequestParameters, data);
					} else {
						sendFailMessage(
								handler,
								action,
								new BaseCarCareException(
										ExceptionCode.REQUEST_NULL_VALUE_ERROR));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					sendFailMessage(handler, action, new BaseCarCareException(
							ExceptionCode.PARSE_JSON_ERROR));
				}
			}
		}.start();
	}

	/****************************************************
	 * 从数据库中获得数据
	 **************************************************** 
	 * @param context
	 *            上下文
	 * @param action
	 *            服务行为
	 * @param requestParameters
	 *            请求参数
	 * @return 缓存的数据
	 * @throws BaseCarCareException
	 */
	public String getDataFromSqLite(Context context, RequestAction action,
			Map<String, String> requestParameters) throws BaseCarCareException {

		// 准备key
		String sqlKey = getSqlkey(action, requestParameters);

		// A cache miss throws SQLITE_VALUE_NULL from getData4Sql rather than returning null.
		return getData4Sql(context, sqlKey);
	}

	/**
	 * Builds the cache key by appending each parameter's name and value, sorted by name, to
	 * action.getValue() with no separators; sorting makes the key independent of map order.
	 * Example: value "list" with {page:"2", id:"7"} gives "listid7page2". A null action or value
	 * yields null, and null parameters yield the value alone.
	 */
	private String getSqlkey(RequestAction action,
			Map<String, String> requestParameters) {
		String result = null;

		if (action != null && action.getValue() != null) {
			// 准备key
			StringBuffer sqlKey = new StringBuffer(action.getValue());
			if (requestParameters != null) {// 如有参数则追加key
				String[] keys = requestParameters.keySet().toArray(
						new String[] {});
				Arrays.sort(keys);
				for (String key : keys) {
					sqlKey.append(key).append(requestParameters.get(key));
				}
			}

			result = sqlKey.toString();
		}

		return result;
	}

	private String getData4Sql(Context context, String sqlKey)
			throws BaseCarCareException {
		// A null cache entry becomes an exception, so callers can rely on a non-null result or a
		// thrown SQLITE_VALUE_NULL.
		Cache cache = CacheDao.getCache(context, sqlKey);

		if (cache == null)
			throw new BaseCarCareException(ExceptionCode.SQLITE_VALUE_NULL);

		return cache.getValue();
	}

	/**
	 * 保存在手机里面的SharedPreferences
	 */
	public static void putSP(Context context, String spName, String key,
			Object value) {
		// Values other than String, Long, Integer and Boolean are not stored, though commit still
		// runs; commit writes synchronously before returning.
		SharedPreferences userPreferences = context.getSharedPreferences(
				spName, Context.MODE_PRIVATE);
		SharedPreferences.Editor userEditor = userPreferences.edit();

		if (value instanceof String) {
			userEditor.putString(key, String.valueOf(value));
		} else if (value instanceof Long) {
			userEditor.putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			userEditor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			userEditor.putBoolean(key, (Boolean) value);
		}
		userEditor.commit();
	}

	/**
	 * The runtime type of defaultValue picks the getter, so it must match the stored type; a null
	 * default or any other type returns null.
	 */
	public static Object getSP(Context context, String spName, String key,
			Object defaultValue) {
		SharedPreferences userPreferences = context.getSharedPreferences(
				spName, Context.MODE_PRIVATE);
		if (defaultValue instanceof String) {
			return userPreferences.getString(key, (String) defaultValue);
		} else if (defaultValue instanceof Long) {
			return userPreferences.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return userPreferences.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return userPreferences.getBoolean(key, (Boolean) defaultValue);
		}
		return null;
	}

	/**
	 * Looks up the cache under action.value alone, so only an entry saved under exactly that key
	 * matches; a miss gives an empty string instead of an exception.
	 */
	public String getData4Loc(Context context, RequestAction action) {
		String data;
		try {
			data = getData4Sql(context, action.value);
		} catch (BaseCarCareException e) {
			e.printStackTrace();
			data = "";
		}
		return data;
	}

	/**
	 * Uses the same key as getSqlkey, which matches what getDataFromServer cached for these
	 * parameters; a miss again gives an empty string.
	 */
	public String getData4Loc(Context context, RequestAction action,
			Map<String, String> requestParameters) {
		String data;
		try {

			String sqlKey = getSqlkey(action, requestParameters);

			data = getData4Sql(context, sqlKey);

		} catch (BaseCarCareException e) {
			e.printStackTrace();
			data = "";
		}
		return data;
	}
}
