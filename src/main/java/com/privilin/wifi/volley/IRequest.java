/*
 * Sends form POSTs through one lazily created Volley queue shared by the whole app. buildRequest
 * shows a loading dialog when the context is a BaseActivity, copies the caller's params and adds
 * the login token. On success or failure it first dismisses that dialog and then calls the
 * listener. postIntranet differs from post only in its retry policy.
 */
package com.privilin.wifi.volley;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.privilin.wifi.app.AppApplication;
import com.privilin.wifi.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 以表单POST请求服务器, 每个请求都带上登录的token
 */
public class IRequest {

	/** 内网检测的超时(毫秒), 不在内网时尽快失败 */
	private static final int INTRANET_TIMEOUT = 3000;

	/**
	 * Built from the application context on first use and kept for the process, so it never holds
	 * an activity.
	 */
	private static RequestQueue requestQueue;

	private static RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	public static void post(Context context, String url, RequestParams params, String loadingText, RequestListener listener) {
		getRequestQueue(context).add(buildRequest(context, url, params, loadingText, listener));
	}

	/**
	 * 内网检测: 超时短且不重试
	 */
	public static void postIntranet(Context context, String url, RequestParams params, String loadingText, RequestListener listener) {
		Request<String> request = buildRequest(context, url, params, loadingText, listener);
		// 3000ms timeout, 0 retries, backoff multiplier 1: a single attempt that fails after about
		// three seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(INTRANET_TIMEOUT, 0, 1f));
		getRequestQueue(context).add(request);
	}

	private static Request<String> buildRequest(Context context, String url, RequestParams params, String loadingText,
			final RequestListener listener) {
		// Other contexts get no loading dialog; the request is still sent.
		final BaseActivity activity = context instanceof BaseActivity ? (BaseActivity) context : null;
		if (activity != null) {
			activity.showLoading(loadingText);
		}
		// A copy taken now, so changes to params after the call do not reach the request.
		final Map<String, String> form = new HashMap<String, String>();
		if (params != null) {
			form.putAll(params);
		}
		// Put after the caller's entries, so a token key in params is replaced.
		form.put("token", AppApplication.getToken());
		Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (activity != null) {
					activity.dismissMpDialog();
				}
				// listener must not be null, since both callbacks call it after the dialog is
				// dismissed.
				listener.requestSuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (activity != null) {
					activity.dismissMpDialog();
				}
				listener.requestError(error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley reads the form body from this map when it encodes the request.
				return form;
			}
		};
		// a form POST is neither cached nor merged with another request to the same address
		request.setShouldCache(false);
		return request;
	}
}
