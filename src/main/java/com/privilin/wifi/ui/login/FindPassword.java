/*
 * Lets a user reset a forgotten password in two steps: it posts the phone number to request an SMS
 * code, then posts the phone number and the entered code for checking. A confirmed code request
 * starts a 60-second countdown on a background ThreadShow, which posts a message to myHandler each
 * second so the "获取验证码" link shows the remaining time on the main thread. A confirmed code saves
 * the phone number to shared preferences and opens SetPwdActivity. initView must run before
 * initListeners, because the listeners are set on views that initView looks up.
 */
package com.privilin.wifi.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.privilin.wifi.R;
import com.privilin.wifi.base.BaseActivity;
import com.privilin.wifi.data.Urls;
import com.privilin.wifi.view.Title;
import com.privilin.wifi.volley.IRequest;
import com.privilin.wifi.volley.RequestListener;
import com.privilin.wifi.volley.RequestParams;
import com.privilin.wifi.webrequset.DataUtil;
import com.privilin.wifi.webrequset.util.MyWebConstants;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
@SuppressLint("HandlerLeak")
public class FindPassword extends BaseActivity implements RequestListener {
	private EditText phoneNu, verif;

	private TextView getVerify;

	/**
	 * Kept so onDestroy can stop the countdown loop.
	 */
	private ThreadShow getCode;
	private Button nextButton;
	/**
	 * Seconds left in the countdown. ThreadShow decrements it on its own thread, and the handler
	 * reads it and resets it to 60 on the main thread.
	 */
	private int repeat_count = 60;
	private Title find_pwd_title;
	private String mobile;
	/**
	 * Created while the activity is constructed, so it handles messages on the main thread, where
	 * the views can be changed.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MyWebConstants.GET_DATA_SUCCESS:
				msg.getData().getBundle("action");
				break;
			// These messages come from ThreadShow, and arg1 holds the count when the message was
			// sent. At 0 the link becomes usable again and the counter returns to 60 so the next
			// request starts a full countdown. Otherwise the link shows the current field value,
			// for example "(59秒)".
			case 2:

				if (msg.arg1 == 0) {
					getVerify.setEnabled(true);
					getVerify.setText("获取验证码");
					getVerify.setClickable(true);
					repeat_count = 60;
				} else {
					getVerify.setText("(" + String.valueOf(repeat_count) + "秒)");
				}
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	public void onClick(View arg0) {
		// Requests an SMS code. The reply goes to this activity's own requestSuccess and
		// requestError, not to an inner listener.
		if (arg0 == getVerify) {
			if (!phoneNu.getText().toString().isEmpty()) {
				if (checkPhoneNumber()) {
					RequestParams params = new RequestParams();
					params.put("mobile", phoneNu.getText().toString());
					params.put("pathStr", "june");
					IRequest.post(FindPassword.this, Urls.getUrls("/employee/getCheckMobile"),
							params, "请求中...", FindPassword.this);
				}

			} else {
				Toast.makeText(FindPassword.this, "请输入手机号码! ", Toast.LENGTH_LONG)
						.show();
			}
		} else if (arg0 == nextButton) {

			// The parameters are built here but sent only after the phone number and the code both
			// pass the checks below.
			final RequestParams params = new RequestParams();
			params.put("mobile", phoneNu.getText().toString());
			params.put("validateCode", verif.getText().toString());
			params.put("pathStr", "june");

			if (!"".equals(phoneNu.getText().toString())) {

				if (checkPhoneNumber()) {
					if (!"".equals(verif.getText().toString())) {

						IRequest.post(FindPassword.this,
								Urls.getUrls("/employee/checkValidateCode"), params, "加载中...",
								new RequestListener() {

									@Override
									public void requestSuccess(String result) {
										try {
											JSONObject jsonObject = new JSONObject(
													result);
											// Matches only when the parsed "code" is an Integer
											// equal to 1. A string "1" would take the error branch
											// and show the server's message.
											if (jsonObject.get("code").equals(
													1)) {
												// Stores the checked number under "_mobile" before
												// the next screen opens. finish then takes this
												// screen off the back stack.
												DataUtil.putSP(
														FindPassword.this,
														SP_NAME,
														"_mobile",
														phoneNu.getText()
																.toString());
												Intent intent = new Intent(
														FindPassword.this,
														SetPwdActivity.class);
												startActivity(intent);
												finish();
											} else {
												String message = (String) jsonObject
														.get("message");
												Toast.makeText(
														FindPassword.this,
														message,
														Toast.LENGTH_LONG)
														.show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}

									@Override
									public void requestError(VolleyError error) {
										Toast.makeText(FindPassword.this,
												"当前网络不稳定, 请您稍候再试!",
												Toast.LENGTH_LONG).show();
									}
								});
					} else {
						Toast.makeText(FindPassword.this, "请输入短信验证码! ",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(FindPassword.this, "请输入正确的手机号! ",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(FindPassword.this, "请输入手机号码! ", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	@Override
	protected void myHanleMessage(Message msg) {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.find_password);
		findViewById();
	}

	private void findViewById() {
		initTitle();
		phoneNu = (EditText) findViewById(R.id.phoneNum);
		verif = (EditText) findViewById(R.id.verif_code);
		getVerify = (TextView) findViewById(R.id.get_verif);
		nextButton = (Button) findViewById(R.id.submit);
		// Underlines the link text so it looks like a link.
		getVerify.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

	}

	@Override
	protected void initListeners() {
		getVerify.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void findViews() {

	}

	/**
	 * Blocks taps on the link until the handler makes it clickable again at count 0.
	 */
	private void sixtySecondsBack() {
		getVerify.setClickable(false);
		getCode = new ThreadShow();
		getCode.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getCode != null && !"".equals(getCode)) {
			// Clearing the flag ends the loop at its next check. A sleep already in progress still
			// finishes first.
			getCode.setInterrupt(false);
			getCode.isInterrupt();
		}

	}

	class ThreadShow extends Thread {
		/**
		 * True means keep counting. onDestroy sets it to false.
		 */
		private volatile boolean isInterrupt = true;

		public boolean isInterrupt() {
			return isInterrupt;
		}

		public void setInterrupt(boolean isInterrupt) {
			this.isInterrupt = isInterrupt;
		}

		@Override
		public void run() {
			if (isInterrupt) {
				while (isInterrupt) {
					try {
						// Decrements before sleeping. Starting from 60, the first message arrives
						// after one second carrying 59, and the sixtieth carries 0 and ends the
						// loop.
						repeat_count--;
						Thread.sleep(1000);
						Message msg = Message.obtain();
						msg.what = 2;
						msg.arg1 = repeat_count;
						if (repeat_count > 0) {
							myHandler.sendMessage(msg);
						} else if (repeat_count == 0) {
							myHandler.sendMessage(msg);
							break;
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	public void requestSuccess(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A confirmed code request starts the countdown. Any other code shows the server's
			// "message" text.
			if (jsonObject.get("code").equals(1)) {
				sixtySecondsBack();
			} else {
				String message = (String) jsonObject.get("message");
				Toast.makeText(FindPassword.this, message, Toast.LENGTH_LONG)
						.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestError(VolleyError error) {
		Toast.makeText(FindPassword.this, "当前网络不稳定, 请您稍候再试!",
				Toast.LENGTH_LONG).show();
	}

	private void initTitle() {
		find_pwd_title = (Title) findViewById(R.id.find_pwd_title);
		find_pwd_title.setTitleText("找回密码");
		find_pwd_title.setBtnBackground(R.drawable.back);
		find_pwd_title.setBackInterface(true);
		find_pwd_title.setOnClickBack(new Title.OnClickBack() {

			@Override
			public void onClick() {
				finish();
			}
		});
	}

	public boolean checkPhoneNumber() {

		mobile = phoneNu.getText().toString();
		boolean flag = false;
		// The trimmed length must be exactly 11.
		if (mobile.trim().length() == 0 || mobile.trim().length() != 11) {
			Toast.makeText(FindPassword.this, R.string.reg_re_phone_unvaild,
					Toast.LENGTH_SHORT).show();
			return flag;
		}
		// Requires a leading 13–19 followed by nine digits, so "13800000000" passes and
		// "12800000000" fails. The untrimmed text is matched, so surrounding spaces make it fail.
		String regExp = "^(13|14|15|16|17|18|19)\\d{9}$";

		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(mobile);
		if (!m.find()) {
			Toast.makeText(FindPassword.this, R.string.reg_re_phone_unvaild,
					Toast.LENGTH_SHORT).show();
			return flag;
		}
		flag = true;
		return flag;
	}
}
