/*
 * Login screen that checks the phone number and password locally, then posts them to the login
 * endpoint. On success it keeps the returned token in AppApplication, saves the profile fields and
 * the entered password to shared preferences, and opens HomeActivity. The register link only shows
 * a notice, and the forgot-password link opens FindPassword.
 */
package com.privilin.wifi.ui.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.privilin.wifi.R;
import com.privilin.wifi.app.AppApplication;
import com.privilin.wifi.base.BaseActivity;
import com.privilin.wifi.data.LocalData;
import com.privilin.wifi.data.Urls;
import com.privilin.wifi.ui.HomeActivity;
import com.privilin.wifi.view.CustomToast;
import com.privilin.wifi.view.Title;
import com.privilin.wifi.volley.IRequest;
import com.privilin.wifi.volley.RequestListener;
import com.privilin.wifi.volley.RequestParams;
import com.privilin.wifi.webrequset.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

	private TextView login_regist_tv;// 注册
	private TextView login_change_pwd;// 忘记密码
	private Button login_btn;// 登录按钮
	private EditText login_phone_et, login_pwd_et;
	private String phone;
	private Title title;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Checks run in order: phone empty, phone length, password empty, password length.
			// Each failure shows one toast, and only when all checks pass is the request sent.
			if ("".equals(login_phone_et.getText().toString())) {
				CustomToast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
			} else {
				if (checkPhoneNumber(login_phone_et.getText().toString())) {
					if ("".equals(login_pwd_et.getText().toString())) {
						CustomToast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
					} else {
						// The length must lie between LocalData.MIN_LENTH_PWD and 12 inclusive, so
						// a 13-character password is rejected before any request is made.
						if (login_pwd_et.getText().toString().length() < LocalData.MIN_LENTH_PWD
								|| login_pwd_et.getText().toString().length() > 12) {
							CustomToast.makeText(this, "密码格式不正确！", Toast.LENGTH_SHORT).show();
						} else {
							loadingData();
						}
					}
				} else {
					CustomToast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.login_regist_tv:
			CustomToast.makeText(this, "暂不支持注册功能，请联系人力资源部", Toast.LENGTH_SHORT).show();
			break;
		case R.id.login_change_pwd:
			intentFindPwd();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks only the trimmed length, with no digit or prefix rule. " 13800000000 " and
	 * "abcdefghijk" both pass.
	 */
	public static boolean checkPhoneNumber(String mobiles) {
		boolean flag = false;
		if (mobiles.trim().length() == 0 || mobiles.trim().length() != 11) {
			return flag;
		}
		flag = true;
		return flag;
	}

	private void intentRegist() {
		Intent intent = new Intent(this, RegistActivity.class);
		startActivity(intent);
	}

	private void intentFindPwd() {
		Intent intent = new Intent(this, FindPassword.class);
		startActivity(intent);
	}

	@Override
	protected void myHanleMessage(Message msg) {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login);
		findViewById();
	}

	private void findViewById() {
		initTitle();
		login_regist_tv = (TextView) findViewById(R.id.login_regist_tv);
		login_change_pwd = (TextView) findViewById(R.id.login_change_pwd);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_phone_et = (EditText) findViewById(R.id.login_phone_et);
		login_pwd_et = (EditText) findViewById(R.id.login_pwd_et);
		login_regist_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		login_change_pwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	private void initTitle() {
		title = (Title) findViewById(R.id.login_title);
		title.setTitleText("用户登录");
		// Hides the back button, since this screen has no previous screen inside the title bar's
		// flow.
		title.setBtnBackHide();
	}

	@Override
	protected void initListeners() {
		login_regist_tv.setOnClickListener(this);
		login_change_pwd.setOnClickListener(this);
		login_btn.setOnClickListener(this);
	}

	@Override
	protected void findViews() {
	}
	@Override
	protected void initData() {
	}
	private void loadingData() {
		RequestParams params = new RequestParams();
		params.put("userName",login_phone_et.getText().toString());
		params.put("passWord",login_pwd_et.getText().toString());
		// Builds the URL from Urls.baseUrl plus the path directly instead of using Urls.getUrls.
		IRequest.post(LoginActivity.this, Urls.baseUrl+"/employee/login",
				params, "正在加载中...", new RequestListener() {
					@Override
					public void requestSuccess(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							// Matches only an Integer 1 for "code". On a match, "data" must
							// contain token, mobile, realName and deptName, or the JSONException
							// is caught and printed, and nothing after the failing read runs.
							if (jsonObject.get("code").equals(1)) {
								JSONObject json = jsonObject.getJSONObject("data");
								String token = json.getString("token");
								// The token is kept in memory in AppApplication. The other fields
								// are written under underscored keys in the SP_NAME preferences
								// file.
								AppApplication.setToken(token);
								String mobile = json.getString("mobile");
								DataUtil.putSP(LoginActivity.this, SP_NAME, "_mobile", mobile);
								String user_name = json.getString("realName");
								DataUtil.putSP(LoginActivity.this, SP_NAME, "_user_name", user_name);
								String dept_name = json.getString("deptName");
								DataUtil.putSP(LoginActivity.this, SP_NAME, "_dept_name", dept_name);
								DataUtil.putSP(LoginActivity.this, SP_NAME, "_user_pwd", login_pwd_et.getText().toString());
								Toast.makeText(LoginActivity.this, "登录成功! ", Toast.LENGTH_LONG).show();
								Intent intent = new Intent(LoginActivity.this,
										HomeActivity.class);
								startActivity(intent);
								// Finishing here keeps Back on the home screen from returning to
								// login.
								finish();
							} else {
								String message = (String) jsonObject.get("message");
								CustomToast.makeText(LoginActivity.this, message,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void requestError(VolleyError error) {
						Toast.makeText(LoginActivity.this, "当前网络不稳定, 请您稍候再试!",
								Toast.LENGTH_LONG).show();
					}
				});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly and returns false instead of passing the key to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
