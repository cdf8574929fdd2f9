/*
 * Activity for changing the user's display name. initData fills the field with the saved name,
 * with the cursor at the end. The title's right button posts the trimmed text to the rename
 * endpoint; on code 1 the trimmed text is saved to preferences and the page closes, any other code
 * shows the server's message, and a request error shows a network toast.
 */
package com.privilin.wifi.ui.login;

import android.os.Message;
import android.view.View;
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
 * 更改姓名页面
 * 
 */
public class ChangeNameActivity extends BaseActivity {
	private EditText change_name_et;

	private Title title;
	String oldName;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_change_name);
		findViewById();
	}

	private void findViewById() {
		initTitle();
		change_name_et = (EditText) findViewById(R.id.change_name_et);
	}

	// 自定义任务栏
	private void initTitle() {
		title = (Title) findViewById(R.id.change_name_title);
		title.setTitleText("更改姓名");
		title.setBtnBackground(R.drawable.back);
		title.setBackInterface(true);
		title.setOnClickBack(new Title.OnClickBack() {
			@Override
			public void onClick() {
				finish();
			}
		});

		title.setBtnRightShow();
		title.setBtnRightText(R.string.finish);
		title.setBtnRightTextColor(getResources().getColor(R.color.blue));
		title.setRightInterface(true);
		title.setOnClickRight(new Title.OnClickRight() {
			@Override
			public void onClick() {
				loadingChangeName();
			}
		});

	}

	@Override
	protected void initData() {
		// Defaults to "" when no name is saved, which gives a cursor position of 0 below.
		oldName = (String) DataUtil.getSP(this, SP_NAME, "_user_name", "");
		change_name_et.setText(oldName);
		// Puts the cursor after the last character; for a 3-character name the selection is 3.
		change_name_et.setSelection(oldName.length());
	}

	@Override
	protected void initListeners() {
		// The activity is the listener, but its onClick does nothing.
		change_name_et.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	// 加载更改
	private void loadingChangeName() {

		RequestParams params = new RequestParams();
		// Whitespace is trimmed before the text is sent.
		params.put("userName", change_name_et.getText().toString().trim());
		IRequest.post(this, Urls.getUrls("/employee/resetUserName"), params, "正在加载中...", new RequestListener() {

			@Override
			public void requestSuccess(String json) {

				JSONObject object;
				try {
					object = new JSONObject(json);
					// Success means the parsed code equals the Integer 1.
					if (object.get("code").equals(1)) {
						// The field is read again here, when the response arrives.
						DataUtil.putSP(ChangeNameActivity.this, SP_NAME, "_user_name", change_name_et.getText().toString().trim());
						Toast.makeText(ChangeNameActivity.this, "更改成功!", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						String message = (String) object.get("message");
						CustomToast.makeText(ChangeNameActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void requestError(VolleyError e) {
				Toast.makeText(ChangeNameActivity.this, "当前网络不稳定, 请您稍候再试!", Toast.LENGTH_LONG).show();
			}
		});

	}

	@Override
	protected void myHanleMessage(Message msg) {

	}

	@Override
	protected void findViews() {

	}

}
