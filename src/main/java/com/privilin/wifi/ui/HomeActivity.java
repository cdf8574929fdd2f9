/*
 * Drives an attendance home screen: getState() posts to a status endpoint and, from the returned
 * attStatus, sets labels, visibility, backgrounds, click handlers and clickability on the sign-in
 * and sign-out panels. A sign action first calls isIntranet(). A successful check sets network to
 * "0" and posts the sign request at once. A request error sets network to "1", rebuilds the
 * location client and starts a fix, and myHandler checks for coordinates 1100 ms later before
 * posting. The shared fields attStatus, network, isStart, lng and lat carry state between these
 * asynchronous callbacks, and a successful sign request reloads the screen through getState().
 */
package com.privilin.wifi.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.privilin.wifi.R;
import com.privilin.wifi.base.BaseActivity;
import com.privilin.wifi.data.Urls;
import com.privilin.wifi.ui.login.UserInfoActivity;
import com.privilin.wifi.utils.ViewUtil;
import com.privilin.wifi.view.CustomToast;
import com.privilin.wifi.volley.IRequest;
import com.privilin.wifi.volley.RequestListener;
import com.privilin.wifi.volley.RequestParams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 * 
 */
public class HomeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	/**
	 * home_menu and home_record get this activity as click listener; home_sign_in and
	 * home_sign_out only show labels set from the status response.
	 */
	private TextView home_menu, home_sign_in, home_sign_out, home_record;
	/**
	 * Listener and clickability of this panel are reassigned by getState() for each status.
	 */
	LinearLayout ln_home_sign_in;
	RelativeLayout ln_home_out_in;
	/**
	 * Sent back unchanged with sign-in; loadingSignOut() may rewrite "3" to "2" before sending.
	 */
	private String attStatus = null;// 签到签退状态
	/**
	 * Shown on home_sign_in for statuses "2", "4" and "5".
	 */
	private String attInfo = null;
	/**
	 * lng and lat are empty until the location listener writes them; they are sent only when
	 * network is "1".
	 */
	String lng = "";
	String lat = "";
	/**
	 * Null until registerLocation() runs; a successful sign request and onDestroy() (when running)
	 * set it back to null.
	 */
	private LocationClient locationClient = null;
	/**
	 * getState() always shows one of kong and kongpic and hides the other.
	 */
	TextView kong, kongpic;
	/**
	 * "0" after the intranet check answered with code 1, "1" after that request failed; it decides
	 * whether coordinates go with the sign request.
	 */
	String network;// 是否在内网
	/**
	 * Read again after asynchronous steps by location() and myHandler, so it must hold the
	 * intended action until the request is sent.
	 */
	boolean isStart = true;// 签到为true,签退为false
	/**
	 * Serves both as the location scan span and, plus 100, as the 1100 ms wait before myHandler
	 * checks for a fix.
	 */
	private final static int UPDATE_TIME = 1000;
	private static int LOCATION_COUTNS = 0;
	private LinearLayout refreshTopLayout; // 下拉刷新头部的布局
	private SwipeRefreshLayout swipeRefreshLayout;
	
	/**
	 * 刷新的handler，隐藏下拉刷新头部并结束刷新
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 隐藏掉刷新的头部
			refreshTopLayout.setVisibility(View.GONE);
			// onRefresh() sends this message right after issuing the status request, so the
			// spinner stops then, not from the request's callback.
			swipeRefreshLayout.setRefreshing(false);
		};
	};
	
	/**
	 * Only what == 1 is handled; location() posts it as a delayed check, and onDestroy() removes
	 * any pending one.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// An empty lng means no fix has arrived since location() cleared it for this request,
				// because a fix always writes a value here.
				if("".equals(lng)){
					try {
						ViewUtil.showDialog(HomeActivity.this, "网络信号异常未获取到GPS信息，请稍后再试");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// The sign method is chosen as in isIntranet(), with network already set to
					// "1" by its error path.
					if(isStart){
						loadingSignIn();
					}else{
						loadingSignOut();
					}
				}
				break;
			}
		};
	};
	
	/**
	 * 获取网络ip地址
	 * 
	 * @return
	 */
	public static String GetNetIp() {
		URL infoUrl = null;
		InputStream inStream = null;
		try {
			infoUrl = new URL("http://iframe.ip138.com/ic.asp");
			URLConnection connection = infoUrl.openConnection();
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				inStream = httpConnection.getInputStream();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
				StringBuilder strber = new StringBuilder();
				String line = null;
				// readLine() strips line terminators, so each line is re-appended with "\n" before
				// the brackets are searched in the joined text.
				while ((line = reader.readLine()) != null)
					strber.append(line + "\n");
				inStream.close();
				// 从反馈的结果中提取出IP地址
				int start = strber.indexOf("[");
				int end = strber.indexOf("]", start + 1);
				line = strber.substring(start + 1, end);
				return line;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the host address of the first non-loopback address in interface enumeration order,
	 * which may be IPv4 or IPv6; null when none exists or the interfaces can't be listed.
	 */
	public static String getLocalIPAddress() {
		try {
			for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface.getNetworkInterfaces(); mEnumeration
					.hasMoreElements();) {
				NetworkInterface intf = mEnumeration.nextElement();
				for (Enumeration<InetAddress> enumIPAddr = intf.getInetAddresses(); enumIPAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIPAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			System.err.print("error");
		}
		return null;
	}

	/**
	 * Runs the system ping once with a 3 second deadline and returns true only for exit status 0;
	 * the result text is only logged.
	 */
	private static final boolean ping() {
		String result = null;
		try {
			String ip = "192.168.1.250"; // ping 的地址
			Process p = Runtime.getRuntime().exec("ping -c 1 -w 3 " + ip);// ping一次，超时3秒

			// ping的状态
			int status = p.waitFor();

			if (status == 0) {
				result = "successful~";
				return true;
			} else {
				result = "failed~ cannot reach the IP address";
			}
		} catch (IOException e) {
			result = "failed~ IOException";
		} catch (InterruptedException e) {
			result = "failed~ InterruptedException";
		} finally {
			Log.i("TTT", "result = " + result);
		}

		return false;
	};

	/**
	 * If the GPS provider is off, shows a toast and a dialog offering the location settings
	 * screen; either way location() runs at once without waiting for the dialog.
	 */
	private void initGPS() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!manager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			Toast.makeText(this, "请先打开GPS定位功能", Toast.LENGTH_SHORT).show();
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setMessage("请打开GPS");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// 转到手机设置界面，用户设置GPS
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0); // 设置完成后返回到原来的界面
				}
			});
			dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			dialog.show();
		}
		// Reached whether or not GPS was enabled.
		location();
	}

	/*
	 * 启动定位，当定位失败时提示失败
	 */
	private void location() {
		if (locationClient == null) {
			try {
				if (isStart) {
					ViewUtil.showDialog(HomeActivity.this, "签到失败，请重试");
				} else {
					ViewUtil.showDialog(HomeActivity.this, "签退失败，请重试");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (locationClient.isStarted()) {
				locationClient.stop();
			} else {
				// Clearing first makes myHandler's empty check refer to this request and not to an
				// earlier fix.
				lng = "";
				lat = "";
				locationClient.start();
				locationClient.requestLocation();
				// The check runs 1000 + 100 = 1100 ms later, whether or not a fix has come in by
				// then.
				myHandler.sendMessageDelayed(myHandler.obtainMessage(1), UPDATE_TIME+100);
			}
		}
	}
	/*
	 * 注册定位
	 */
	private void registerLocation() {
		locationClient = new LocationClient(this);

		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setPriority(2); // 设置定位优先级
		option.setProdName("LocationDemo"); // 设置产品线名称
		option.setScanSpan(UPDATE_TIME);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceivePoi(BDLocation location) {
				if (location != null) {
					StringBuffer sb = new StringBuffer(256);
					sb.append("Time : ");
					sb.append(location.getTime());
					sb.append("\nError code : ");
					sb.append(location.getLocType());
					sb.append("\nLatitude : ");
					sb.append(location.getLatitude());
					sb.append("\nLontitude : ");
					sb.append(location.getLongitude());
					sb.append("\nRadius : ");
					sb.append(location.getRadius());
					if (location.getLocType() == BDLocation.TypeGpsLocation) {
						sb.append("\nSpeed : ");
						sb.append(location.getSpeed());
						sb.append("\nSatellite : ");
						sb.append(location.getSatelliteNumber());
					} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
						sb.append("\nAddress : ");
						sb.append(location.getAddrStr());
					}
					lng = String.valueOf(location.getLongitude());
					lat = String.valueOf(location.getLatitude());
				}
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				lng = String.valueOf(location.getLongitude());
				lat = String.valueOf(location.getLatitude());
				// 获取成功后停止定位
				if (locationClient != null && locationClient.isStarted()) {
					locationClient.stop();
				}
			}
		});
	}
	/**
	 * Removing the pending check keeps myHandler from opening a dialog or signing after the
	 * activity is gone; the client is stopped and dropped only if it is running.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		myHandler.removeMessages(1);
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
			locationClient = null;
		}
	}


	/**
	 * findViewById() also registers the location client, so a client exists before any panel can
	 * be clicked.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_home);
		findViewById();

	}


	/**
	 * Overloads the Activity's findViewById(int); the calls inside resolve to the int version, not
	 * to this method.
	 */
	private void findViewById() {
		refreshTopLayout = (LinearLayout) findViewById(R.id.ui_layout_top);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip);
		swipeRefreshLayout.setOnRefreshListener(this);
		// 设置颜色属性的时候一定要注意是引用了资源文件还是直接设置16进制的颜色，因为都是int值容易搞混
		// 设置下拉进度的主题颜色
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		ln_home_sign_in = (LinearLayout) findViewById(R.id.ln_home_sign_in);
		ln_home_out_in = (RelativeLayout) findViewById(R.id.ln_home_out_in);
		home_menu = (TextView) findViewById(R.id.home_menu);
		home_sign_in = (TextView) findViewById(R.id.home_sign_in);
		home_sign_out = (TextView) findViewById(R.id.home_sign_out);
		home_record = (TextView) findViewById(R.id.home_record);
		kongpic = (TextView) findViewById(R.id.kongpic);
		kong = (TextView) findViewById(R.id.kong);
		// Creates the first location client here; it is started only by location().
		registerLocation();
		
	}

	@Override
	public void onRefresh() {
		refreshTopLayout.setVisibility(View.VISIBLE);
		getState();
		handler.sendEmptyMessage(1);

	}

	@Override
	protected void initData() {
		try {
			getState();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initListeners() {
		home_menu.setOnClickListener(this);
		home_record.setOnClickListener(this);
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void myHanleMessage(Message msg) {

	}

	/**
	 * NewApi is suppressed for the setBackground calls, which need API 16. A status outside "1" to
	 * "5", or an empty data field, leaves the panels unchanged.
	 */
	@SuppressLint("NewApi")
	public void getState() {
		IRequest.post(this, Urls.getUrls("/attWeb/getAttStatus"), null, "加载中...", new RequestListener() {

			@Override
			public void requestSuccess(String json) {
				Log.i("josn", json);
				try {
					JSONObject object = new JSONObject(json);
					// "code" is compared with the Integer 1, so a code sent as the string "1"
					// takes the else branch and shows the message.
					if (object.get("code").equals(1)) {
						String data = object.getString("data");
						// getString() is checked first so an empty data string is skipped before
						// getJSONObject() would fail on it.
						if (!"".equals(data)) {
							JSONObject dataJsonObject = object.getJSONObject("data");
							attStatus = dataJsonObject.getString("attStatus");
							attInfo = dataJsonObject.getString("attInfo");
							if ("1".equals(attStatus)) {// 正常签到
								home_sign_in.setText("签到");
								kongpic.setVisibility(View.VISIBLE);
								kong.setVisibility(View.GONE);
								// Status "1": the sign-out panel only shows a refusal dialog, and
								// the sign-in panel goes through onClick() to the intranet check.
								ln_home_out_in.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										try {
											ViewUtil.showDialog(HomeActivity.this, "未签到不能签退 ");
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								ln_home_sign_in.setOnClickListener(HomeActivity.this);
								ln_home_out_in.setBackground(getResources().getDrawable(R.drawable.home_sign_out));
								ln_home_sign_in.setClickable(true);
								ln_home_out_in.setClickable(true);
							} else if ("2".equals(attStatus)) {// 已签到、等待签退
								kongpic.setVisibility(View.GONE);
								kong.setVisibility(View.VISIBLE);
								home_sign_in.setText(attInfo);
								ln_home_sign_in.setOnClickListener(HomeActivity.this);
								ln_home_out_in.setOnClickListener(HomeActivity.this);
								ln_home_out_in.setBackground(getResources().getDrawable(R.drawable.home_sign_out));
								// setClickable(false) must follow setOnClickListener(), which
								// makes the view clickable again.
								ln_home_sign_in.setClickable(false);
								ln_home_out_in.setClickable(true);
							} else if ("3".equals(attStatus)) {// 今日是值班人员、等待签到
								home_sign_in.setText("值班签到");
								home_sign_out.setText("签退");
								kongpic.setVisibility(View.VISIBLE);
								kong.setVisibility(View.GONE);
								ln_home_out_in.setBackground(getResources().getDrawable(R.drawable.home_sign_out));
								ln_home_out_in.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										try {
											ViewUtil.showDialog(HomeActivity.this, "未签到不能签退 ");
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								// Status "3": signing in first asks for confirmation with the
								// issign text, then runs the intranet check.
								ln_home_sign_in.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										ViewUtil.showDialog(HomeActivity.this, R.string.issign, new ViewUtil.MyDialogBtnOnClickListener() {
											@Override
											public Void btnOnclick() {
												//网络判断
												isStart = true;
												isIntranet(isStart);												
												return null;
											}
										});
									}
								});
								ln_home_sign_in.setClickable(true);
								ln_home_out_in.setClickable(true);
							} else if ("4".equals(attStatus)) {// 已签到、等待签退
								kongpic.setVisibility(View.GONE);
								kong.setVisibility(View.VISIBLE);
								home_sign_in.setText(attInfo);
								home_sign_out.setText("值班签退");
								ln_home_sign_in.setOnClickListener(HomeActivity.this);
								ln_home_out_in.setOnClickListener(HomeActivity.this);
								ln_home_out_in.setBackground(getResources().getDrawable(R.drawable.home_sign_out));
								ln_home_sign_in.setClickable(false);
								ln_home_out_in.setClickable(true);
							} else if ("5".equals(attStatus)) {// 旷工
								kongpic.setVisibility(View.GONE);
								kong.setVisibility(View.VISIBLE);
								home_sign_in.setText(attInfo);
								// Status "5": both panels are made non-clickable, so listeners
								// left from an earlier status don't fire.
								ln_home_out_in.setBackground(getResources().getDrawable(R.drawable.home_sign_out_yin));
								ln_home_sign_in.setClickable(false);
								ln_home_out_in.setClickable(false);
							}
						}
					} else {
						String message = (String) object.get("message");
						CustomToast.makeText(HomeActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestError(VolleyError e) {
				Toast.makeText(HomeActivity.this, "当前网络不稳定, 请您稍候再试!", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_menu:
			fromToUserInfo();
			break;
		case R.id.ln_home_sign_in:
			isStart = true;
			// Unlike status "3", this path signs in without a confirmation dialog.
			isIntranet(isStart);
			break;
		case R.id.home_record:
			fromToCalendar();
			break;
		case R.id.ln_home_out_in:
			try {
				// The second button sets isStart to false and runs the intranet check; the first
				// button only closes the dialog.
				ViewUtil.show2BtnDialog(HomeActivity.this, "您确认签退?", "取消", "签退", 15,
						new ViewUtil.MyDialog2BtnOnClickListener() {

							@Override
							public Void btn2Onclick() {
								isStart = false;
								isIntranet(isStart);
								return null;
							}

							@Override
							public Void btn1Onclick() {
								return null;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The parameter shadows the field; both callers set the field first, so they match, and the
	 * field is what myHandler reads after a GPS fix.
	 */
	private void isIntranet(final boolean isStart) {
		IRequest.postIntranet(this, "http://172.16.3.252:8880/wifi/attWeb/checkNetwork", null, "加载中...", new RequestListener() {
			@Override
			public void requestSuccess(String json) {
				// 判断是否在内网
				try {
					JSONObject jsonObject = new JSONObject(json);
					// With code 1 the sign request goes out at once without coordinates; any other
					// code only shows the message, with no GPS fallback.
					if (jsonObject.get("code").equals(1)) {
						network = "0";
						if (isStart) {
							loadingSignIn();
						} else {
							loadingSignOut();
						}
						
					} else {
						String message = (String) jsonObject.get("message");
						Toast.makeText(HomeActivity.this, message, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void requestError(VolleyError e) {
				// Reaching this branch means the intranet endpoint was unreachable, so the sign-in
				// or sign-out falls back to GPS. registerLocation() builds a new client each time,
				// replacing any earlier one, which is stopped first.
				network = "1";
				if (locationClient != null) {
					locationClient.stop();
				}
				registerLocation();
				location();
			}
		});

	}

	/**
	 * 签到
	 */
	private void loadingSignIn() {
		RequestParams params = new RequestParams();
		params.put("attStatus", attStatus);
		params.put("network", network);
		if ("1".equals(network)) {
			params.put("lng", lng);
			params.put("lat", lat);
		}
		IRequest.post(this, Urls.getUrls("/attWeb/signIn"), params, "加载中...", new RequestListener() {
			@Override
			public void requestSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.get("code").equals(1)) {
						// After this, location() shows the failure dialog unless
						// registerLocation() runs first, as the intranet error path does.
						locationClient = null;
						getState();
						ViewUtil.showDialog(HomeActivity.this, "签到成功!");
					} else {
						String message = (String) jsonObject.get("message");
						Toast.makeText(HomeActivity.this, message, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestError(VolleyError e) {
				Toast.makeText(HomeActivity.this, "当前网络不稳定, 请您稍候再试!", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 签退
	 */
	private void loadingSignOut() {
		// A duty status "3" is sent as "2", and the field keeps "2" until the next getState()
		// overwrites it.
		if ("3".equals(attStatus)) {
			attStatus = "2";
		}
		RequestParams params = new RequestParams();
		params.put("attStatus", attStatus);
		params.put("network", network);
		if ("1".equals(network)) {
			params.put("lng", lng);
			params.put("lat", lat);
		}
		IRequest.post(this, Urls.getUrls("/attWeb/signOut"), params, "加载中...", new RequestListener() {
			@Override
			public void requestSuccess(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.get("code").equals(1)) {
						locationClient = null;
						getState();
						ViewUtil.showDialog(HomeActivity.this, "签退成功!");
					} else {
						String message = (String) jsonObject.get("message");
						Toast.makeText(HomeActivity.this, message, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestError(VolleyError e) {
				Toast.makeText(HomeActivity.this, "当前网络不稳定, 请您稍候再试!", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 跳转到签到日历
	 */
	private void fromToCalendar() {
		Intent intent = new Intent(this, CalendarActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转到个人中心界面
	 */
	private void fromToUserInfo() {
		// finish() removes this screen, so going back from the user info screen doesn't return
		// here.
		Intent intent = new Intent(this, UserInfoActivity.class);
		startActivity(intent);
		finish();
	}
}
