/*
 * Sends HTTP POST requests through one lazily built, shared Apache HttpClient and returns the
 * response body as text, and also reports whether a network is available. Both getData overloads
 * add a User-Agent built from MyWebSetting and a cc_token header, execute the request, reject any
 * status other than 200, then URL-decode the body as UTF-8 and strip carriage returns. The list
 * overload posts a URL-encoded form, and the map overload posts multipart string and file parts.
 * Any failure inside them reaches callers as a BaseCarCareException with REQUEST_ERROR.
 */
package com.privilin.wifi.webrequset;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privilin.wifi.webrequset.exception.BaseCarCareException;
import com.privilin.wifi.webrequset.exception.BaseCarCareException.ExceptionCode;
import com.privilin.wifi.webrequset.util.MyWebSetting;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetUtil {

	// HttpClient
	private static HttpClient mClient;

	/************************************************************
	 * 以post方式获取网络资源，失败时抛出BaseCarCareException
	 ************************************************************ 
	 * @return 解码后的响应内容
	 */
	public static String getData(Context context, String url,
			List<NameValuePair> pairs) throws BaseCarCareException {
		try {

			HttpPost httpPost = new HttpPost(url);
			// 设置请求头信息
			httpPost.setHeader(
					"User-Agent",
					"android;" + MyWebSetting.getAndroidID(context) + ";"
							+ MyWebSetting.getVersionCode(context));
			// Spaces in the stored token are replaced with '+' before sending; a null token skips
			// the replacement and is passed to setHeader unchanged.
			String token = MyWebSetting.getInstance().getCctoken();
			if (token != null) {
				token = token.replaceAll(" ", "+");
			}
			httpPost.setHeader("cc_token", token);

			// With null pairs no entity is set, so the POST goes out with an empty body.
			if (pairs != null)
				httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse httpResponse = getHttpClient()
					.execute(httpPost);
			// Any non-200 status throws, but the catch below rewraps it, so callers always see
			// REQUEST_ERROR. The body is read off first, so the shared client gets its connection back.
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				EntityUtils.consume(httpResponse.getEntity());
				throw new BaseCarCareException(
						ExceptionCode.SERVER_NOT_REQUEST_ERROR);
			}
			// The body is read with EntityUtils' default charset and then URL-decoded as UTF-8, so
			// a literal '+' in the reply becomes a space; a malformed '%' sequence makes decode
			// throw, which ends as REQUEST_ERROR. Carriage returns are removed last.
			return URLDecoder
					.decode(EntityUtils.toString(httpResponse.getEntity()),
							"utf-8").replaceAll("\r", "");
		} catch (Exception e) {
			e.printStackTrace();
			throw new BaseCarCareException(ExceptionCode.REQUEST_ERROR);
		}
	}

	/************************************************************
	 * 以post方式上传multipart数据：pairMap中键为"String"的参数按字符串提交，
	 * 其余键下的参数值作为文件路径按文件提交
	 ************************************************************ 
	 * @return 解码后的响应内容
	 */
	public static String getData(Context context, String url,
			Map<String, List<NameValuePair>> pairMap) throws BaseCarCareException {

		try {

			HttpPost httppost = new HttpPost(url);
			// The User-Agent in this overload carries only the Android ID, with no version code.
			httppost.setHeader("User-Agent",
					"android;" + MyWebSetting.getAndroidID(context));
			String token = MyWebSetting.getInstance().getCctoken();
			if (token != null) {
				token = token.replaceAll(" ", "+");
			}
			httppost.setHeader("cc_token", token);

			MultipartEntity reqEntity = new MultipartEntity();

			// An empty map gives a one-element array holding null; pairMap.get(null) is null for a
			// HashMap, so that entry is skipped and an empty multipart body is sent.
			String[] mimeTypeList = pairMap.keySet().toArray(new String[1]);

			for (String mimeType : mimeTypeList) {
				List<NameValuePair> pairs = pairMap.get(mimeType);
				if (pairs != null) {
					// Under the group key "String", each value is sent as a UTF-8 text part; under
					// any other key, values are file paths and each file is attached under the
					// pair's name.
					if (mimeType.equals("String")) {
						for (int i = 0; i < pairs.size(); i++) {
							reqEntity.addPart(
									pairs.get(i).getName(),
									new StringBody(pairs.get(i).getValue(),
											Charset.forName("utf-8")));
						}

					} else {
						for (int i = 0; i < pairs.size(); i++) {
							// A path that cannot be read fails only when the request body is
							// written, which also surfaces as REQUEST_ERROR.
							File file = new File(pairs.get(i).getValue());
							ContentBody cbFile = new FileBody(file);
							reqEntity.addPart(pairs.get(i).getName(), cbFile);
						}
					}
				}
			}

			httppost.setEntity(reqEntity);
			HttpResponse httpResponse = getHttpClient()
					.execute(httppost);
			// Same status check and body release as the form overload above.
			if (httpResponse.getStatusLine().getStatusCode() != 200) {
				EntityUtils.consume(httpResponse.getEntity());
				throw new BaseCarCareException(
						ExceptionCode.SERVER_NOT_REQUEST_ERROR);
			}
			return URLDecoder
					.decode(EntityUtils.toString(httpResponse.getEntity()),
							"utf-8").replaceAll("\r", "");
		} catch (Exception e) {
			e.printStackTrace();
			throw new BaseCarCareException(ExceptionCode.REQUEST_ERROR);
		}
	}

	/**
	 * Builds the client on first use and reuses it for all later requests;
	 * ThreadSafeClientConnManager lets the worker threads started by DataUtil share it. Waiting
	 * for a pooled connection, connecting and reading each time out after 15000 ms, and http and
	 * https use ports 80 and 443.
	 */
	private static HttpClient getHttpClient() {
		if (mClient == null) {

			HttpParams params = new BasicHttpParams();

			// 设置一些基本参数
			ConnManagerParams.setTimeout(params, 15000);
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSoTimeout(params, 15000);

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			// HttpClient从连接管理器中取连接的时候认为是线程安全的，所以使用ThreadSafeClientConnManager，而非SingleClientConnManager
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);

			mClient = new DefaultHttpClient(conMgr, params);
		}

		return mClient;
	}

	/**
	 * Returns true only when an active network exists and reports itself available; it does not
	 * check that the network is connected or that the server is reachable.
	 */
	public static boolean getNetState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

}
