/*
 * Lets the user set a new password for the mobile number stored under _mobile. Submit checks the
 * length and that both entries match, posts the new password and mobile to resetPassword, and on
 * code 1 saves the password under _user_pwd and closes. The title's back button opens FindPassword
 * and closes this screen.
 */
package com.privilin.wifi.ui.login;

import android.content.Intent;
import android.os.Message;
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

public class SetPwdActivity extends BaseActivity {

	private Button submit;
	private EditText pwd_et;
	private EditText repwd_et;
	private Title title;
	String mobile = null;
	int employeeId;

	@Override
	public void onClick(View v) {
		if (v == submit) {
			loadingChangePwd();
		}
	}

	private void loadingChangePwd() {
		RequestParams params = new RequestParams();
		// Accepts 6 to 12 characters: length 5 fails, 6 and 12 pass, 13 fails. The length is
		// checked before the match, so a short pair gets the length message even when both entries
		// agree.
		if (pwd_et.getText().toString().length()>5 && pwd_et.getText().toString().length()<13) {
			if (pwd_et.getText().toString()
					.equals(repwd_et.getText().toString())) {
				params.put("newPassword", pwd_et.getText().toString());
				params.put("mobile", mobile);

				IRequest.post(this, Urls.getUrls("/employee/resetPassword"),
						params, "正在加载中...", new RequestListener() {
							@Override
							public void requestSuccess(String json) {
								try {

									JSONObject jsonObject = new JSONObject(json);
									// Only code parsed as the Integer 1 counts as success.
									if (jsonObject.get("code").equals(1)) {
										// The saved password is read from the input again at the
										// time of the reply.
										DataUtil.putSP(SetPwdActivity.this,
												SP_NAME, "_user_pwd", pwd_et
														.getText().toString());
										finish();
									} else {
										String message = (String) jsonObject
												.get("message");
										CustomToast.makeText(
												SetPwdActivity.this, message,
												Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void requestError(VolleyError e) {

								Toast.makeText(SetPwdActivity.this,
										"当前网络不稳定, 请您稍候再试!", Toast.LENGTH_LONG)
										.show();
							}
						});

			} else {
				Toast.makeText(this, "两次输入密码不一致!", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "请输入6~12位密码!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void myHanleMessage(Message msg) {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_set_pwd);
		findViewById();
	}

	private void findViewById() {
		initTitle();
		pwd_et = (EditText) findViewById(R.id.enter_pwd_et);
		repwd_et = (EditText) findViewById(R.id.confirm_pwd_et);
		submit = (Button) findViewById(R.id.submit);
	}

	private void initTitle() {
		title = (Title) findViewById(R.id.set_pwd_title);
		title.setTitleText("设置密码");
		title.setBtnBackground(R.drawable.back);
		title.setBackInterface(true);
		title.setOnClickBack(new Title.OnClickBack() {

			@Override
			public void onClick() {
				// Back opens FindPassword explicitly as well as closing this screen.
				Intent intent = new Intent(SetPwdActivity.this,
						FindPassword.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void initListeners() {
		submit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Falls back to an empty string when no mobile was stored, and that value is what gets
		// sent.
		mobile = (String) DataUtil.getSP(this, SP_NAME, "_mobile", "");
	}

	@Override
	protected void findViews() {

	}
}
