/*
 * Abstract activity base that fixes the setup order in onCreate, keeps one progress dialog per
 * activity and sends Handler messages to the subclass's myHanleMessage. If that method throws, the
 * error is caught and a data parse error toast is shown instead.
 */
package com.privilin.wifi.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.privilin.wifi.R;
import com.privilin.wifi.utils.ViewUtil;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	public static final String KEY_CODE = "_code";
	public static final String KEY_ID = "_id";
	public static final String INDEX = "_index";
	public static final String KEY_USERNAME = "_username";
	public static final String KEY_TITLE = "_title";
	public static final String KEY_SHOW_ID = "_show_id";
	public static final String KEY_OBJECT = "_object";// 详细类，传对象
	public static final String KEY_MOBILE = "_mobile";
	public static final String KEY_USER_NAME = "_user_name";
	public static final String KEY_USER_PWD = "_user_pwd";
	public static final String KEY_EMPLOYEE_ID = "_employee_id";
	public static final String KEY_provice = "_provice";
	public static final String KEY_DEPT_NAME = "_dept_name";
	public static final String KEY_RECORD_NAME = "_record_name";
	public static final String KEY_USER_ID = "_user_id";

	
	
	public static final String KEY_LOGIN_USERNAME = "login_username";// 记录最后登录的用户名
	public static final int REQUEST_CODE_LOGIN = 105;
	public static final int REQUEST_CODE_FORGET_PWD = 1043;// 忘记密码 找回密码

	public static String SP_NAME = "darling_sp";
	public static String KEY_DELTATIME = "_deltaTime";
	public static String KEY_FLOWTIME = "_flowTime";


	/**
	 * Handler's no-argument constructor binds it to the looper of the thread that creates the
	 * activity, normally the main thread, so messages sent from worker threads are handled on the
	 * UI thread.
	 */
	protected MyHandler myHandler = new MyHandler();


	/**
	 * 处理消息
	 *
	 * @param msg
	 */
	protected abstract void myHanleMessage(Message msg);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listeners are attached before findViews runs, and initData runs last, after views and
		// listeners are set up.
		initView();
		initListeners();
		findViews();
		initData();
	}

	/**
	 * 初始化View
	 */
	protected abstract void initView();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 查找View
	 */
	protected abstract void findViews();

	/**
	 * 加入事件监听
	 */
	protected abstract void initListeners();


	public void onClickBackButton(View view) {
		this.finish();
	}

	ProgressDialog mpDialog;

	public void showLoading(int msgId) {
		showLoading(getString(msgId));
	}

	/**
	 * 显示进度框
	 *
	 * @param msgString
	 */
	public void showLoading(String msgString) {
		// The dialog is built on first use and then reused; later calls only change its message.
		if (mpDialog == null) {
			mpDialog = new ProgressDialog(this);
			mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mpDialog.setIndeterminate(false);
			mpDialog.setCanceledOnTouchOutside(true);
			mpDialog.setCancelable(false);
			// This later call replaces the false set just above, so the back key can cancel the
			// dialog.
			mpDialog.setCancelable(true);
		}
		mpDialog.setMessage(msgString);

		// Errors from show are printed and not rethrown, so a failed show does not end the
		// activity.
		try {
			if (!mpDialog.isShowing()) {
				mpDialog.show();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Shows the spinner with an empty message.
	 */
	public void showLoading() {
		showLoading("");
	}

	public void dismissMpDialog() {
		try {
			if (mpDialog != null && mpDialog.isShowing()) {
				mpDialog.dismiss();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	// 自定义handler，消息处理出错时提示数据解析错误
	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Any exception from the subclass handler is caught, printed and reported as a toast,
			// so a bad reply does not crash the app.
			try {
				myHanleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				ViewUtil.toast(BaseActivity.this, R.string.data_parser_error);
			}
			super.handleMessage(msg);
		}

	}
}
