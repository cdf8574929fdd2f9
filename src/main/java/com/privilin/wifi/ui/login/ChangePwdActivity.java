/*
 * Activity for changing the login password. initData loads the saved password from preferences.
 * The submit button runs loadingChangePwd, which checks the fields locally in a fixed order and
 * sends the request only if every check passes. A response with code 1 stores the new password and
 * closes the page; any other code shows the server's message, and a request error shows a network
 * toast.
 */
package com.privilin.wifi.ui.login;

import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.privilin.wifi.R;
import com.privilin.wifi.base.BaseActivity;
import com.privilin.wifi.data.Urls;
import com.privilin.wifi.view.CustomToast;
import com.privilin.wifi.view.Title;
import com.privilin.wifi.volley.IRequest;
import com.privilin.wifi.volley.RequestListener;
import com.privilin.wifi.volley.RequestParams;
import com.privilin.wifi.webrequset.DataUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改密码页面
 * 
 */
public class ChangePwdActivity extends BaseActivity {
	private EditText old_pwd_et;
	private EditText new_pwd_et;
	private EditText renew_pwd_et;
	private Button change_pwd_submit;
	private Title title;

	/**
	 * Saved password under "_user_pwd"; the old-password field is compared with it before any
	 * request is made.
	 */
	private String user_login_pwd;

	@Override
	public void onClick(View v) {
		if (v == change_pwd_submit) {
			loadingChangePwd();
		}
	}

	// 加载修改密码
	private void loadingChangePwd() {
		// Checks run in order: any field empty, old password wrong, new length outside 6 to 12,
		// and confirmation mismatch. Each failure shows its own toast and sends nothing.
		if ("".equals(old_pwd_et.getText().toString()) || "".equals(new_pwd_et.getText().toString()) || "".equals(renew_pwd_et.getText().toString())) {
			Toast.makeText(ChangePwdActivity.this, "请填写完整信息!", Toast.LENGTH_SHORT).show();
		} else if (user_login_pwd.equals(old_pwd_et.getText().toString())) {
			// Length above 5 and below 13 means 6 to 12 characters: 5 is rejected and 12 is
			// accepted.
			if (new_pwd_et.getText().toString().length() > 5 && new_pwd_et.getText().toString().length() < 13) {
				if (new_pwd_et.getText().toString().equals(renew_pwd_et.getText().toString())) {
					RequestParams params = new RequestParams();
					params.put("oldPassword", old_pwd_et.getText().toString());
					params.put("newPassword", new_pwd_et.getText().toString());
					IRequest.post(ChangePwdActivity.this, Urls.getUrls("/employee/editPassword"), params, "正在加载中...", new RequestListener() {

						@Override
						public void requestSuccess(String json) {

							JSONObject object;
							try {
								object = new JSONObject(json);
								if (object.get("code").equals(1)) {
									// Storing the new value means the next change on this device
									// compares against it.
									DataUtil.putSP(ChangePwdActivity.this, SP_NAME, "_user_pwd", new_pwd_et.getText().toString());
									Toast.makeText(ChangePwdActivity.this, "更改成功!", Toast.LENGTH_SHORT).show();
									finish();
								} else {
									String message = (String) object.get("message");
									CustomToast.makeText(ChangePwdActivity.this, message, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void requestError(VolleyError e) {
							Toast.makeText(ChangePwdActivity.this, "当前网络不稳定, 请您稍候再试!", Toast.LENGTH_LONG).show();
						}
					});

				} else {
					Toast.makeText(ChangePwdActivity.this, "两次密码输入不一致!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ChangePwdActivity.this, "请输入6~12位密码!", Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(ChangePwdActivity.this, "旧密码输入有误!", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void myHanleMessage(Message msg) {

	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_change_pwd);
		// Runs after setContentView so the view lookups can find the layout's views.
		findViewById();
	}

	private void findViewById() {
		initTitle();

		old_pwd_et = (EditText) findViewById(R.id.old_pwd_et);
		new_pwd_et = (EditText) findViewById(R.id.new_pwd_et);
		renew_pwd_et = (EditText) findViewById(R.id.renew_pwd_et);
		change_pwd_submit = (Button) findViewById(R.id.change_pwd_submit);
		// 密码输入长度限定为21位
		old_pwd_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(21) });// 密码性长度限制，可修改
		// Up to 21 characters can be typed, but a new password of 13 to 21 characters is rejected
		// by the length check.
		new_pwd_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(21) });// 密码性长度限制，可修改
		renew_pwd_et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(21) });// 密码性长度限制，可修改
	}

	// 自定义任务栏
	private void initTitle() {
		title = (Title) findViewById(R.id.change_pwd_title);
		title.setTitleText("更改密码");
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
	protected void initListeners() {
		// Only the submit button is wired here; this page's title has a back button only.
		change_pwd_submit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Read once, when the page sets up its data.
		user_login_pwd = (String) DataUtil.getSP(ChangePwdActivity.this, SP_NAME, "_user_pwd", "");
	}

}
