/*
 * Runs the second registration step. It takes the mobile number and password from RegistActivity,
 * fills the MAC field from the current Wi-Fi connection, and loads the department list from the
 * server. The department button opens a bottom popup with a wheel of department names: turning the
 * wheel updates typeFinish, and confirming copies it to the button and stores its index in
 * pCurrent. The register button posts the chosen department's id with the name, mobile, password
 * and MAC. A success reply stores the token and profile fields in AppApplication and through
 * DataUtil, then opens HomeActivity.
 */
package com.privilin.wifi.ui.login;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lorvetia.bopan.OnWheelChangedListener;
import com.lorvetia.bopan.WheelView;
import com.lorvetia.bopan.adapter.ArrayWheelAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privilin.wifi.R;
import com.privilin.wifi.app.AppApplication;
import com.privilin.wifi.base.BaseActivity;
import com.privilin.wifi.bean.Department;
import com.privilin.wifi.data.Urls;
import com.privilin.wifi.ui.HomeActivity;
import com.privilin.wifi.utils.ActivityUtil;
import com.privilin.wifi.utils.ViewUtil;
import com.privilin.wifi.view.Title;
import com.privilin.wifi.volley.IRequest;
import com.privilin.wifi.volley.RequestListener;
import com.privilin.wifi.volley.RequestParams;
import com.privilin.wifi.webrequset.DataUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivityTwo extends BaseActivity implements View.OnClickListener,
		OnWheelChangedListener {
	/**
	 * Null until getDeptList succeeds. While it is null or empty, the department button ignores
	 * clicks and register sends nothing.
	 */
	List<Department> departments = null;
	private EditText UserName;
	private EditText UserMAC;
	private Button RegisterBtn;
	String mobile = null;
	String password = null;
	String userName = null;
	/**
	 * Wi-Fi MAC read in initData. It stays null when no connection info is available and is then
	 * sent as null.
	 */
	String macAddress = null;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private Button fieldSelect;
	String areaFinish = null;
	private PopupWindow areaPopupWindowView;
	private View wheelview = null;
	private Title title;
	private WheelView mViewtype;
	/**
	 * Name under the wheel's current item. It is reset to the first name each time the popup opens
	 * and updated by onChanged.
	 */
	String typeFinish = null;
	/**
	 * Index into departments of the last confirmed choice. It stays 0 until the user presses
	 * confirm, so an unconfirmed registration uses the first department.
	 */
	int pCurrent = 0;
	protected String[] types;
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and view lookups run before super.onCreate, so these fields are bound before
		// any base-class setup inside that call uses them.
		setContentView(R.layout.activity_main);
		findViews();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_bumen:
			// 部门列表尚未加载完成
			if (departments == null || departments.isEmpty()) {
				break;
			}
			// A fresh wheel is inflated on each open. types is rebuilt from departments in list
			// order, so wheel index i matches departments.get(i).
			wheelview = getLayoutInflater().inflate(R.layout.wheel_type, null);
			mViewtype = (WheelView)wheelview.findViewById(R.id.id_type);

			types = new String[departments.size()];
			for (int i = 0; i < departments.size(); i++) {
				types[i] = departments.get(i).getDeptName();
			}
			typeFinish = types[0];
			mViewtype.setViewAdapter(new ArrayWheelAdapter<String>(this, types));
			mViewtype.setVisibleItems(7);
			// The popup picks up the wheel through the wheelview field, so the wheel must be
			// inflated and filled before this call.
			initareaPopupWindowView(0);
			mViewtype.addChangingListener(this);
			break;
		case R.id.register:
			// The name is trimmed, so input made only of spaces counts as empty.
			userName = UserName.getText().toString().trim();
			if ("".equals(userName)) {
				Toast.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
			} else if (departments != null && !departments.isEmpty()) {
				getRegistered();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void findViews() {
		fieldSelect = (Button) findViewById(R.id.select_bumen);
		UserName = (EditText) findViewById(R.id.select_name);
		UserMAC = (EditText) findViewById(R.id.select_mac);
		RegisterBtn = (Button) findViewById(R.id.register);
	}

	private void initTitle() {
		title = (Title) findViewById(R.id.home_title);
		title.setTitleText("用户注册");
		title.setBtnBackground(R.drawable.back);
		title.setBackInterface(true);
		title.setOnClickBack(new Title.OnClickBack() {

			@Override
			public void onClick() {
				finish();
			}
		});
	}

	@Override
	protected void myHanleMessage(Message msg) {

	}

	@Override
	protected void initView() {
		initTitle();
	}

	@Override
	protected void initListeners() {
		fieldSelect.setOnClickListener(this);
		RegisterBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Either the service or the connection info may be missing; macAddress then stays null.
		WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr == null ? null : wifiMgr
				.getConnectionInfo();
		if (wifiInfo != null) {
			macAddress = wifiInfo.getMacAddress();
		}
		UserMAC.setText(macAddress);

		mobile = getIntent().getStringExtra("mobile");
		password = getIntent().getStringExtra("password");
		getDepartments();
	}

	public void getDepartments() {
		
		RequestParams params = new RequestParams();
		IRequest.post(this, Urls.getUrls("/employee/getDeptList"), params,
				"加载中...", new RequestListener() {

					@Override
					public void requestSuccess(String json) {
						JSONObject object;
						try {
							object = new JSONObject(json);
							JSONObject dataJsonObject = object
									.optJSONObject("data");
							// On code 1, the deptList string inside data is parsed by Gson into
							// the Department list. Any other code shows the server's message in a
							// dialog.
							if (object.getInt("code") == 1) {
								String deptList = dataJsonObject
										.getString("deptList");
								Gson gson = new Gson();
								departments = gson
										.fromJson(
												deptList,
												new TypeToken<List<Department>>() {
												}.getType());
								RegisterBtn.setClickable(true);
							} else {
								String message = (String) object.get("message");
								ViewUtil.showDialog(RegistActivityTwo.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestError(VolleyError e) {
						Toast.makeText(RegistActivityTwo.this, R.string.no_internet,
								Toast.LENGTH_LONG).show();
					}
				});
	}
	/**
	 * Puts the current wheelview inside the pop_date layout and shows it as a focusable,
	 * full-width popup at the bottom of the screen. Cancel only dismisses it; confirm writes
	 * typeFinish to the department button and stores the wheel's current index in pCurrent.
	 */
	public void initareaPopupWindowView(int type) {
		// 获取自定义布局文件pop_date.xml的视图
		View customView = getLayoutInflater().inflate(R.layout.pop_date, null,
				false);
		LinearLayout ll = (LinearLayout) customView.findViewById(R.id.ll);
		// A View can have only one parent, so the wheel is detached from any earlier container
		// first; otherwise addView throws IllegalStateException.
		ViewGroup p = (ViewGroup) wheelview.getParent();
		if (p != null) {
			p.removeView(wheelview);
		}
		ll.addView(wheelview);

		areaPopupWindowView = new PopupWindow(customView,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		areaPopupWindowView.setAnimationStyle(R.style.AnimdateBottom);
		areaPopupWindowView.setOutsideTouchable(true);
		// A non-null background together with setOutsideTouchable lets a tap outside the popup
		// dismiss it.
		areaPopupWindowView.setBackgroundDrawable(new BitmapDrawable());
		// 设置好参数之后再show
		areaPopupWindowView.showAtLocation(
				(View) findViewById(R.id.select_bumen), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		customView.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						areaPopupWindowView.dismiss();
					}
				});
		customView.findViewById(R.id.tv_sure).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (typeFinish != null) {
							fieldSelect.setText(typeFinish);
							pCurrent = mViewtype.getCurrentItem();
						}
						areaPopupWindowView.dismiss();
					}
				});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		typeFinish = types[mViewtype.getCurrentItem()];
	}

	public void getRegistered() {
		
		RequestParams params = new RequestParams();
		params.put("deptId", departments.get(pCurrent).getDeptId());
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("macAddress", macAddress);
		params.put("realName", userName);
		IRequest.post(this, Urls.baseUrl + "/employee/registerMember", params,
				"加载中...", new RequestListener() {

					@Override
					public void requestSuccess(String json) {
						JSONObject object;
						try {
							object = new JSONObject(json);
							JSONObject dataJsonObject = object
									.optJSONObject("data");
							// On code 1, data must hold token, deptName, realName and mobile. A
							// missing key throws JSONException, which is printed; values stored
							// before it stay stored and the screen does not navigate.
							if (object.getInt("code") == 1) {

								AppApplication.setToken(dataJsonObject
										.getString("token"));
								AppApplication.setDeptname(dataJsonObject
										.getString("deptName"));
								AppApplication.setRealname(dataJsonObject
										.getString("realName"));
								// The department, name and mobile are also saved through
								// DataUtil.putSP under SP_NAME. SetPwdActivity later reads _mobile
								// from the same store.
								DataUtil.putSP(
										RegistActivityTwo.this,
										SP_NAME,
										"_dept_name",
										dataJsonObject.getString("deptName"));
								DataUtil.putSP(
										RegistActivityTwo.this,
										SP_NAME,
										"_user_name",
										dataJsonObject.getString("realName"));
								DataUtil.putSP(RegistActivityTwo.this, SP_NAME,
										"_mobile", dataJsonObject.getString("mobile"));
								Log.i("dianhua", dataJsonObject.getString("mobile"));
								ActivityUtil.openActivity(RegistActivityTwo.this, HomeActivity.class);
							} else {
								String message = (String) object.get("message");
								ViewUtil.showDialog(RegistActivityTwo.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestError(VolleyError e) {
						Toast.makeText(RegistActivityTwo.this,
								R.string.no_internet, Toast.LENGTH_LONG)
								.show();
					}
				});
	}
}
