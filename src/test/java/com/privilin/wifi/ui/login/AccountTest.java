/*
 * Walks the account screens against a fresh local AttendanceServer per test: login and its field
 * checks, changing password, name and department, recovering a password by code, and registering.
 * Each screen is built directly and driven through its views with TestSupport. Results are checked
 * through toasts, the next started intent, the saved preferences and what the server recorded.
 * Department choices go through a wheel popup that pick opens, drags and closes.
 */
package com.privilin.wifi.ui.login;

import static com.privilin.wifi.TestSupport.MOBILE;
import static com.privilin.wifi.TestSupport.PASSWORD;
import static com.privilin.wifi.TestSupport.click;
import static com.privilin.wifi.TestSupport.drag;
import static com.privilin.wifi.TestSupport.latestToast;
import static com.privilin.wifi.TestSupport.login;
import static com.privilin.wifi.TestSupport.setText;
import static com.privilin.wifi.TestSupport.waitForStart;
import static com.privilin.wifi.TestSupport.waitForToast;
import static com.privilin.wifi.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvetia.bopan.WheelView;
import com.privilin.wifi.R;
import com.privilin.wifi.TestSupport;
import com.privilin.wifi.app.AppApplication;
import com.privilin.wifi.base.BaseActivity;
import com.privilin.wifi.stub.AttendanceServer;
import com.privilin.wifi.ui.HomeActivity;
import com.privilin.wifi.webrequset.DataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private AttendanceServer server;

	@Before
	public void setUp() throws Exception {
		// Seeds three departments with ids 1 to 3 in list order, and MOBILE in department 1.
		server = TestSupport.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/**
	 * Pops the next started intent, so each call sees a later one, or null when none is left.
	 */
	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Reads a saved string; an absent key gives an empty string.
	 */
	private static String saved(String key) {
		return (String) DataUtil.getSP(RuntimeEnvironment.getApplication(), BaseActivity.SP_NAME, key, "");
	}

	/** Opens the department wheel behind the button, drags it by rows, closes it; the button's text then. */
	private static String pick(Activity screen, int button, int rows, int close) {
		click(screen.getWindow().getDecorView(), button);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WheelView wheel = (WheelView) popup.getContentView().findViewById(R.id.id_type);
		// Moves the finger up by rows sevenths of the wheel's height, so pick assumes one item per
		// seventh: rows 2 on a 700-pixel wheel drags 200 pixels up.
		drag(wheel, -rows * wheel.getHeight() / 7f);
		// close is tv_sure to keep the choice or tv_cancel to drop it.
		click(popup.getContentView(), close);
		return ((Button) screen.findViewById(button)).getText().toString();
	}

	@Test
	public void loginSavesTheEmployeeAndOpensHome() {
		LoginActivity login = login(MOBILE, PASSWORD);
		waitForStart(login, HomeActivity.class);
		// Login finishes itself and stores name, department and mobile under the keys read below.
		assertTrue(login.isFinishing());
		assertEquals("张三", saved("_user_name"));
		assertEquals("技术部", saved("_dept_name"));
		assertEquals(MOBILE, saved("_mobile"));
		assertTrue(AppApplication.isLogined());
	}

	@Test
	public void loginChecksItsFieldsAndShowsTheServersRefusal() {
		// The cases cover an empty and a 7-digit number, and passwords empty, 5 and 13 characters
		// long, each rejected with its own toast.
		String[][] cases = { { "", PASSWORD, "请输入手机号！" }, { "1380000", PASSWORD, "请输入正确的手机号" },
				{ MOBILE, "", "请输入密码！" }, { MOBILE, "12345", "密码格式不正确！" }, { MOBILE, "1234567890123", "密码格式不正确！" } };
		for (String[] c : cases) {
			login(c[0], c[1]);
			assertEquals(c[2], latestToast());
		}
		// None of those cases reached the server: all the field checks run on the device.
		assertTrue(server.paths().isEmpty());
		// A well-formed but wrong password is refused by the server, and no screen starts.
		LoginActivity login = login(MOBILE, "654321");
		waitForToast("用户名或密码错误");
		assertNull(nextStarted(login));

		click(login.getWindow().getDecorView(), R.id.login_regist_tv);
		assertEquals("暂不支持注册功能，请联系人力资源部", latestToast());
	}

	@Test
	public void changePassword() {
		waitForStart(login(MOBILE, PASSWORD), HomeActivity.class);
		ChangePwdActivity screen = open(ChangePwdActivity.class);
		// Fields persist between cases: the first has a wrong old password, the second a
		// 3-character new one, the third mismatched copies.
		String[][] cases = { { "000000", "abcdef", "abcdef", "旧密码输入有误!" }, { PASSWORD, "abc", "abc", "请输入6~12位密码!" },
				{ PASSWORD, "abcdef", "abcdeg", "两次密码输入不一致!" } };
		for (String[] c : cases) {
			setText(screen.getWindow().getDecorView(), R.id.old_pwd_et, c[0]);
			setText(screen.getWindow().getDecorView(), R.id.new_pwd_et, c[1]);
			setText(screen.getWindow().getDecorView(), R.id.renew_pwd_et, c[2]);
			click(screen.getWindow().getDecorView(), R.id.change_pwd_submit);
			assertEquals(c[3], latestToast());
		}
		// Only the confirmation changes, leaving the old PASSWORD and the new abcdef from the last
		// case, which now pass.
		setText(screen.getWindow().getDecorView(), R.id.renew_pwd_et, "abcdef");
		click(screen.getWindow().getDecorView(), R.id.change_pwd_submit);
		waitUntil(screen::isFinishing);
		// The new password is saved locally and accepted at the next login.
		assertEquals("abcdef", saved("_user_pwd"));
		waitForStart(login(MOBILE, "abcdef"), HomeActivity.class);
	}

	@Test
	public void changeName() {
		waitForStart(login(MOBILE, PASSWORD), HomeActivity.class);
		ChangeNameActivity screen = open(ChangeNameActivity.class);
		// The field opens holding the saved name.
		assertEquals("张三", ((TextView) screen.findViewById(R.id.change_name_et)).getText().toString());
		setText(screen.getWindow().getDecorView(), R.id.change_name_et, "李四");
		click(screen.getWindow().getDecorView(), R.id.btnRight);
		waitUntil(screen::isFinishing);
		assertEquals("李四", server.realName(MOBILE));
		assertEquals("李四", saved("_user_name"));
	}

	@Test
	public void changeDepartmentThroughTheWheel() {
		waitForStart(login(MOBILE, PASSWORD), HomeActivity.class);
		ChangeDeptActivity screen = open(ChangeDeptActivity.class);
		assertEquals("技术部", ((Button) screen.findViewById(R.id.change_dept_btn)).getText().toString());
		// Opening the screen asks the server for the department list, and the wheel is only used
		// once the list has arrived.
		waitUntil(() -> server.paths().contains("/wifi/employee/getDeptList"));
		waitUntil(() -> screen.departments != null);
		// Two rows down from the first department lands on the third, id 3.
		assertEquals("财务部", pick(screen, R.id.change_dept_btn, 2, R.id.tv_sure));
		click(screen.getWindow().getDecorView(), R.id.btnRight);
		waitUntil(screen::isFinishing);
		assertEquals("3", server.deptId(MOBILE));
		assertEquals("财务部", saved("_dept_name"));

		// a cancelled pick, and none, keep the current department
		ChangeDeptActivity again = open(ChangeDeptActivity.class);
		waitUntil(() -> again.departments != null);
		// Starting from the current department, a one-row move that is cancelled leaves the button
		// unchanged.
		assertEquals("财务部", pick(again, R.id.change_dept_btn, 1, R.id.tv_cancel));
		click(again.getWindow().getDecorView(), R.id.btnRight);
		waitUntil(again::isFinishing);
		// Submitting after the cancel keeps id 3 on the server.
		assertEquals("3", server.deptId(MOBILE));

		// without the list nothing is sent
		server.stop();
		ChangeDeptActivity offline = open(ChangeDeptActivity.class);
		waitForToast(offline.getString(R.string.no_internet));
		click(offline.getWindow().getDecorView(), R.id.change_dept_btn);
		click(offline.getWindow().getDecorView(), R.id.btnRight);
		// Submitting without the list leaves the screen open.
		assertEquals(false, offline.isFinishing());
	}

	@Test
	public void forgotPasswordThenLoginWithTheNewOne() throws Exception {
		FindPassword find = open(FindPassword.class);
		// An 11-digit number the screen rejects with reg_re_phone_unvaild before any request.
		setText(find.getWindow().getDecorView(), R.id.phoneNum, "12345678901");
		click(find.getWindow().getDecorView(), R.id.get_verif);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.reg_re_phone_unvaild), latestToast());
		setText(find.getWindow().getDecorView(), R.id.phoneNum, "19900000009");
		click(find.getWindow().getDecorView(), R.id.get_verif);
		// A well-formed number that the server does not know.
		waitForToast("该手机号未注册");

		setText(find.getWindow().getDecorView(), R.id.phoneNum, MOBILE);
		click(find.getWindow().getDecorView(), R.id.get_verif);
		// The server keeps the sent code under the type june; the test reads it back.
		waitUntil(() -> server.lastCode(MOBILE, "june") != null);
		TextView countdown = (TextView) find.findViewById(R.id.get_verif);
		// The countdown label must show 50 to 59 seconds in brackets.
		waitUntil(() -> countdown.getText().toString().matches("\\(5\\d秒\\)"));
		// Chooses a code that surely differs from the real one.
		setText(find.getWindow().getDecorView(), R.id.verif_code, "000000".equals(server.lastCode(MOBILE, "june")) ? "111111" : "000000");
		click(find.getWindow().getDecorView(), R.id.submit);
		waitForToast("验证码错误");
		// The real code passes and opens SetPwdActivity.
		setText(find.getWindow().getDecorView(), R.id.verif_code, server.lastCode(MOBILE, "june"));
		click(find.getWindow().getDecorView(), R.id.submit);
		waitForStart(find, SetPwdActivity.class);

		SetPwdActivity set = open(SetPwdActivity.class);
		setText(set.getWindow().getDecorView(), R.id.enter_pwd_et, "newpass1");
		setText(set.getWindow().getDecorView(), R.id.confirm_pwd_et, "newpass2");
		click(set.getWindow().getDecorView(), R.id.submit);
		assertEquals("两次输入密码不一致!", latestToast());
		setText(set.getWindow().getDecorView(), R.id.confirm_pwd_et, "newpass1");
		click(set.getWindow().getDecorView(), R.id.submit);
		waitUntil(set::isFinishing);
		waitForStart(login(MOBILE, "newpass1"), HomeActivity.class);
	}

	@Test
	public void registrationLandsOnHome() {
		// Registration reads phone state, so that permission is granted first.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		String mobile = "17000000002";
		RegistActivity first = open(RegistActivity.class);
		setText(first.getWindow().getDecorView(), R.id.phoneNum, MOBILE);
		click(first.getWindow().getDecorView(), R.id.get_verif);
		// The seeded employee's number is refused as already registered.
		waitForToast("该手机号已注册");
		setText(first.getWindow().getDecorView(), R.id.phoneNum, mobile);
		click(first.getWindow().getDecorView(), R.id.get_verif);
		waitUntil(() -> server.lastCode(mobile, "register") != null);
		setText(first.getWindow().getDecorView(), R.id.verif_code, server.lastCode(mobile, "register"));
		setText(first.getWindow().getDecorView(), R.id.ed_password, "pass123");
		setText(first.getWindow().getDecorView(), R.id.ed_confirmpassword, "pass124");
		click(first.getWindow().getDecorView(), R.id.submit);
		// Mismatched passwords are caught on the device.
		assertEquals("输入密码要和确认密码一致 ", latestToast());
		setText(first.getWindow().getDecorView(), R.id.ed_confirmpassword, "pass123");
		click(first.getWindow().getDecorView(), R.id.submit);
		waitForStart(first, RegistActivityTwo.class);

		// Built with the intent the first screen started, so it receives what that screen passed
		// on.
		RegistActivityTwo second = Robolectric.buildActivity(RegistActivityTwo.class, nextStarted(first)).setup().get();
		waitUntil(() -> second.departments != null);
		assertEquals("财务部", pick(second, R.id.select_bumen, 2, R.id.tv_sure));
		// picked again from the top, then 财务部 cancelled
		assertEquals("人事部", pick(second, R.id.select_bumen, 1, R.id.tv_sure));
		// Cancelling a two-row move keeps 人事部.
		assertEquals("人事部", pick(second, R.id.select_bumen, 2, R.id.tv_cancel));
		setText(second.getWindow().getDecorView(), R.id.select_name, "王五");
		click(second.getWindow().getDecorView(), R.id.register);
		waitForStart(second, HomeActivity.class);
		assertEquals("王五", server.realName(mobile));
		// 人事部 is id 2 in the seeded list.
		assertEquals("2", server.deptId(mobile));
		assertEquals(mobile, saved("_mobile"));
		assertEquals("人事部", AppApplication.getDeptname());
		assertEquals("王五", AppApplication.getRealname());
	}
}
