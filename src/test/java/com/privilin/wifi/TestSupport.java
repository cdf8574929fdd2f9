package com.privilin.wifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.privilin.wifi.stub.AttendanceServer;
import com.privilin.wifi.ui.login.LoginActivity;
import com.privilin.wifi.webrequset.util.MyWebSetting;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared set-up for the tests: the seeded server stand-in, waiting for replies, what the screen shows. */
public class TestSupport {
	/**
	 * Seeded by server(). Eleven digits and a six-character password pass the login screen's own
	 * checks.
	 */
	public static final String MOBILE = "13800000001";
	public static final String PASSWORD = "123456";

	/** The stand-in with three departments and one employee, as the proxy and the request host. */
	public static AttendanceServer server() throws IOException {
		AttendanceServer server = new AttendanceServer().start();
		// Departments are added in this order. The wheel tests count their rows from it: two rows
		// below 技术部 is 财务部.
		server.addDepartment("1", "技术部");
		server.addDepartment("2", "人事部");
		server.addDepartment("3", "财务部");
		// This employee is added with false. HomeTest adds its ON_DUTY employee with true.
		server.addEmployee(MOBILE, PASSWORD, "张三", "1", false);
		server.useAsProxy();
		// Requests from the app are sent to this server from here on.
		MyWebSetting.getInstance().setHost(server.url());
		return server;
	}

	/** Runs the main looper until the condition holds: replies arrive from network threads. */
	public static void waitUntil(BooleanSupplier condition) {
		// 300 rounds, each with a 20 ms sleep, give at least 6 s of real time. After that the
		// AssertionError names the latest toast and dialog.
		for (int i = 0; i < 300; i++) {
			// the fake clock moves on with the real one, so delayed messages come due
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out; toast: " + latestToast() + "; dialog: " + latestDialogMessage());
	}

	/** The text of the latest toast, a CustomToast's too. */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// A CustomToast carries its text in R.id.textView of its own view. A plain toast has no
		// such view, so the shadow's text is used.
		if (toast.getView() != null && toast.getView().findViewById(R.id.textView) != null) {
			return ((TextView) toast.getView().findViewById(R.id.textView)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the login screen, as the employee does. */
	public static LoginActivity login(String mobile, String password) {
		// A new screen is built on each call. The returned activity is the one whose started
		// activities waitForStart watches.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		setText(login.getWindow().getDecorView(), R.id.login_phone_et, mobile);
		setText(login.getWindow().getDecorView(), R.id.login_pwd_et, password);
		click(login.getWindow().getDecorView(), R.id.login_btn);
		return login;
	}

	/** Waits until the activity has started one of the given class. */
	public static void waitForStart(Activity activity, Class<?> cls) {
		waitUntil(() -> {
			// peek leaves the intent queued, so a test can still take it afterwards with
			// getNextStartedActivity.
			Intent next = shadowOf(activity).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(cls.getName());
		});
	}

	public static void waitForToast(String text) {
		waitUntil(() -> text.equals(latestToast()));
	}

	/** The message of the latest ViewUtil dialog, or null. */
	public static String latestDialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.show_dialog_msg_tv);
		return message == null ? null : message.getText().toString();
	}

	public static void setText(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		// Runs what the click posted to the main thread. Replies from network threads still need
		// waitUntil.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A touch drag of the view by dy pixels from its middle, as a finger does it. */
	public static void drag(View view, float dy) {
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four moves, each a quarter of dy and 10 ms apart. With dy = -60 the finger passes y-15,
		// y-30 and y-45 and ends at y-60. A negative dy drags up.
		for (int step = 1; step <= 4; step++) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
