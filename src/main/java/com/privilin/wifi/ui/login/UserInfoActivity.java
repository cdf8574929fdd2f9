/*
 * Profile screen that shows the stored user name, department and mobile number and opens the
 * password, name and department edit screens. The three values are reread in every onResume, so
 * edits made on those screens show on return. Exit blanks the token and returns to login, the
 * title's back button goes to the home screen, and both close this screen.
 */
package com.privilin.wifi.ui.login;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privilin.wifi.R;
import com.privilin.wifi.app.AppApplication;
import com.privilin.wifi.base.BaseActivity;
import com.privilin.wifi.ui.HomeActivity;
import com.privilin.wifi.view.Title;
import com.privilin.wifi.webrequset.DataUtil;

/**
 * 个人中心
 */
public class UserInfoActivity extends BaseActivity {
	private TextView info_username_tv, info_userdept_tv, info_userphone_tv;
	private Title title;

	@Override
	protected void initView() {
		// The layout must be set before these lookups, and initListeners and onResume also depend
		// on it.
		setContentView(R.layout.activity_user_info);
		findViewById();
	}

	private void findViewById() {
		initTitle();
		info_username_tv = (TextView) findViewById(R.id.info_username_tv);
		info_userdept_tv = (TextView) findViewById(R.id.info_userdept_tv);
		info_userphone_tv = (TextView) findViewById(R.id.info_userphone_tv);
	}

	// 自定义任务栏
	private void initTitle() {
		title = (Title) findViewById(R.id.userinfo_title);
		title.setTitleText("个人中心");
		title.setBtnBackground(R.drawable.back);
		title.setBackInterface(true);
		title.setOnClickBack(new Title.OnClickBack() {
			@Override
			public void onClick() {
				// Opening home and finishing keeps this screen off the back stack.
				openAndFinish(HomeActivity.class);
			}
		});
	}

	@Override
	protected void initListeners() {
		// Registers this activity for all four rows; onClick tells them apart by id.
		findViewById(R.id.change_pwd_rl).setOnClickListener(this);
		findViewById(R.id.change_name_rl).setOnClickListener(this);
		findViewById(R.id.change_dept_rl).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从修改页面返回时显示新的资料
		info_username_tv.setText((String) DataUtil.getSP(this, SP_NAME, KEY_USER_NAME, ""));
		info_userdept_tv.setText((String) DataUtil.getSP(this, SP_NAME, KEY_DEPT_NAME, ""));
		info_userphone_tv.setText((String) DataUtil.getSP(this, SP_NAME, KEY_MOBILE, ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_pwd_rl:
			// The edit screens are started without finishing this one, so back returns here and
			// onResume refreshes the fields.
			startActivity(new Intent(this, ChangePwdActivity.class));
			break;
		case R.id.change_name_rl:
			startActivity(new Intent(this, ChangeNameActivity.class));
			break;
		case R.id.change_dept_rl:
			startActivity(new Intent(this, ChangeDeptActivity.class));
			break;
		case R.id.exit:
			// 退出登录
			AppApplication.setToken("");
			openAndFinish(LoginActivity.class);
			break;
		default:
			break;
		}
	}

	private void openAndFinish(Class<?> cls) {
		startActivity(new Intent(this, cls));
		finish();
	}

	@Override
	protected void myHanleMessage(Message msg) {
	}

	@Override
	protected void findViews() {
	}

	@Override
	protected void initData() {
	}
}
