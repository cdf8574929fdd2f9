/*
 * Drives the home, calendar and user-centre screens against a local AttendanceServer that each
 * test seeds afresh, here with an extra on-duty employee and an office location. The server's
 * clock is fixed per test through at, so sign-in times and day statuses are predictable, while the
 * GPS tests feed the device's last known fix. Each test logs in through the login screen, then
 * builds the next activity itself, since a started intent is only recorded. It then runs the main
 * looper until network replies arrive and checks views, dialogs, or the paths and days the server
 * recorded.
 */
package com.privilin.wifi.ui;

import static com.privilin.wifi.TestSupport.MOBILE;
import static com.privilin.wifi.TestSupport.PASSWORD;
import static com.privilin.wifi.TestSupport.click;
import static com.privilin.wifi.TestSupport.latestDialogMessage;
import static com.privilin.wifi.TestSupport.login;
import static com.privilin.wifi.TestSupport.waitForStart;
import static com.privilin.wifi.TestSupport.waitForToast;
import static com.privilin.wifi.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privilin.wifi.R;
import com.privilin.wifi.TestSupport;
import com.privilin.wifi.app.AppApplication;
import com.privilin.wifi.base.BaseActivity;
import com.privilin.wifi.bean.Att;
import com.privilin.wifi.stub.AttendanceServer;
import com.privilin.wifi.ui.login.ChangeDeptActivity;
import com.privilin.wifi.ui.login.ChangeNameActivity;
import com.privilin.wifi.ui.login.ChangePwdActivity;
import com.privilin.wifi.ui.login.LoginActivity;
import com.privilin.wifi.ui.login.UserInfoActivity;
import com.privilin.wifi.view.CalendarView;
import com.privilin.wifi.webrequset.DataUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Seeded in setUp with the last flag true; only onDutySignInAsksFirst logs in with it and
	 * expects the on-duty labels.
	 */
	private static final String ON_DUTY = "13800000002";
	/** A Monday. */
	private static final LocalDate DAY = LocalDate.of(2026, 12, 14);
	/**
	 * Started anew for every test and stopped in tearDown, so recorded paths and days never carry
	 * over between tests.
	 */
	private AttendanceServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		server.addEmployee(ON_DUTY, PASSWORD, "赵六", "2", true);
		// Office point for the GPS tests; the fixes used below lie 0.0005 and 0.10 degrees of
		// longitude east of it.
		server.setOffice(116.40, 39.90, 500);
		// Grants fine location so the sign-in path may read the fix that deviceFix sets.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// Default server time is 08:00 on DAY, which expected labels such as 签到08:00 rely on.
		at(8);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Fixes only the server's clock, at hour:00 on DAY in the JVM's default zone: at(13) gives
	 * 13:00, at(18) gives 18:00; the app's own clock is left alone.
	 */
	private void at(int hour) {
		ZoneId zone = ZoneId.systemDefault();
		server.setClock(Clock.fixed(LocalDateTime.of(DAY, java.time.LocalTime.of(hour, 0)).atZone(zone).toInstant(), zone));
	}

	private static HomeActivity home(String mobile) {
		// login only records HomeActivity as the next started intent, so the screen is built here
		// rather than taken from it.
		waitForStart(login(mobile, PASSWORD), HomeActivity.class);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waits for the sign-in row to gain a click listener, which these tests take as the point
		// where the status reply has been bound.
		waitUntil(() -> home.findViewById(R.id.ln_home_sign_in).hasOnClickListeners());
		return home;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void deviceFix(double lng, double lat) {
		// A GPS-provider fix with only longitude and latitude; the shadow returns it as the last
		// known location until it is replaced.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(lng);
		fix.setLatitude(lat);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	@Test
	public void statusBindsAndPullToRefreshAsksAgain() {
		HomeActivity home = home(MOBILE);
		// At 08:00 with no record yet the row offers sign-in, and the sign-out row still takes
		// clicks.
		assertEquals("签到", text(home, R.id.home_sign_in));
		assertEquals(View.VISIBLE, home.findViewById(R.id.kongpic).getVisibility());
		assertTrue(home.findViewById(R.id.ln_home_out_in).isClickable());

		// Moving the server to 13:00 with still no sign-in turns the day into absence once the
		// screen asks again.
		at(13);
		home.onRefresh();
		waitUntil(() -> "旷工".equals(text(home, R.id.home_sign_in)));
		assertFalse(home.findViewById(R.id.ln_home_out_in).isClickable());
		assertFalse(home.findViewById(R.id.ln_home_sign_in).isClickable());
		assertEquals(View.VISIBLE, home.findViewById(R.id.kong).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.ui_layout_top).getVisibility());
		// One status request from opening the screen and one from onRefresh, so a refresh must
		// query the server rather than reuse the first reply.
		assertEquals(2, server.paths().stream().filter(p -> p.endsWith("/getAttStatus")).count());
	}

	@Test
	public void signInOnTheOfficeNetwork() {
		// Marks requests as coming from the office network, so this test sets no GPS fix.
		server.setOnOfficeNetwork(true);
		HomeActivity home = home(MOBILE);
		click(home.getWindow().getDecorView(), R.id.ln_home_sign_in);
		waitUntil(() -> "签到成功!".equals(latestDialogMessage()));
		// The label carries the server's fixed time, 08:00 from setUp.
		waitUntil(() -> "签到08:00".equals(text(home, R.id.home_sign_in)));
		assertNotNull(server.day(MOBILE, DAY));
		// Once signed in, the row no longer accepts clicks.
		assertFalse(home.findViewById(R.id.ln_home_sign_in).isClickable());
	}

	@Test
	public void signInByGpsWithinTheOfficeRadius() {
		// 0.0005 degrees east and 0.0003 north of the office point, inside the radius the test
		// name refers to.
		deviceFix(116.4005, 39.9003);
		HomeActivity home = home(MOBILE);
		click(home.getWindow().getDecorView(), R.id.ln_home_sign_in);
		waitUntil(() -> "签到成功!".equals(latestDialogMessage()));
		assertNotNull(server.day(MOBILE, DAY));
	}

	@Test
	public void signInByGpsRefusedOutsideTheRadiusOrWithoutAFix() {
		// 0.10 degrees of longitude east of the office point, outside the radius.
		deviceFix(116.50, 39.90);
		HomeActivity home = home(MOBILE);
		click(home.getWindow().getDecorView(), R.id.ln_home_sign_in);
		waitForToast("不在考勤范围内");

		// the earlier fix is not sent again
		LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		// Clearing the last known fix makes the second tap find no location at all.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		click(home.getWindow().getDecorView(), R.id.ln_home_sign_in);
		waitUntil(() -> "网络信号异常未获取到GPS信息，请稍后再试".equals(latestDialogMessage()));
		assertEquals(null, server.day(MOBILE, DAY));
		// Only the first tap reached /signIn; the second stopped on the device for lack of a fix,
		// and no day was stored.
		assertEquals(1, server.paths().stream().filter(p -> p.endsWith("/signIn")).count());
	}

	@Test
	public void onDutySignInAsksFirst() {
		server.setOnOfficeNetwork(true);
		HomeActivity home = home(ON_DUTY);
		// The on-duty flag given in setUp changes the sign-in label.
		assertEquals("值班签到", text(home, R.id.home_sign_in));
		click(home.getWindow().getDecorView(), R.id.ln_home_sign_in);
		// For an on-duty employee the tap first shows the issign confirm dialog.
		assertEquals(home.getString(R.string.issign), latestDialogMessage());
		// Confirming in that dialog is what goes on to the sign-in.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.show_dialog_confirm_btn);
		waitUntil(() -> "值班签退".equals(text(home, R.id.home_sign_out)));
		assertEquals("签到08:00", text(home, R.id.home_sign_in));
	}

	@Test
	public void signOutThroughItsConfirmDialog() {
		server.setOnOfficeNetwork(true);
		HomeActivity home = home(MOBILE);
		click(home.getWindow().getDecorView(), R.id.ln_home_sign_in);
		waitUntil(() -> "签到08:00".equals(text(home, R.id.home_sign_in)));
		// Sign-out happens at 18:00, which the final label shows next to the 08:00 sign-in.
		at(18);
		click(home.getWindow().getDecorView(), R.id.ln_home_out_in);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("您确认签退?", ((TextView) confirm.findViewById(R.id.show_2_btn_dialog_msg_tv)).getText().toString());
		// dialog_rightbutton is the confirming button of the two-button dialog.
		click(confirm.getWindow().getDecorView(), R.id.dialog_rightbutton);
		waitUntil(() -> "签退成功!".equals(latestDialogMessage()));
		waitUntil(() -> "签到08:00 签退18:00".equals(text(home, R.id.home_sign_in)));
	}

	/**
	 * Taps the centre of a cell in a 7 by 7 grid whose top band is skipped, so row 0 is the first
	 * date row: on a 700-pixel square view, column 1, row 0 gives x 150, y 150. A down then an up
	 * at one point, 10 ms apart, reads as a tap.
	 */
	private static void tap(CalendarView calendar, float column, float row) {
		float x = calendar.getWidth() / 7f * (column + 0.5f);
		float y = calendar.getHeight() / 7f * (row + 1.5f);
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void calendarShowsMovesAndTellsADay() throws Exception {
		// clear of a month's last minute, so the test and the screen read the same month
		while (!YearMonth.now().equals(YearMonth.from(LocalDateTime.now().plusMinutes(1)))) {
			Thread.sleep(1000);
		}
		// the server's today is the first of next month, so every weekday of this month is past
		LocalDate first = LocalDate.now().withDayOfMonth(1);
		ZoneId zone = ZoneId.systemDefault();
		server.setClock(Clock.fixed(first.plusMonths(1).atTime(8, 0).atZone(zone).toInstant(), zone));
		waitForStart(login(MOBILE, PASSWORD), HomeActivity.class);
		CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		assertEquals("技术部   张三", text(screen, R.id.tv_dept_usename));
		// The heading uses YearMonth's year-dash-month form, so it is compared with
		// YearMonth.toString.
		assertEquals(YearMonth.from(first).toString(), text(screen, R.id.calendarCenter));
		waitUntil(() -> screen.atts != null);
		// One attendance entry per day of the shown month.
		assertEquals(first.lengthOfMonth(), screen.atts.size());

		// the month's first Monday, a past weekday with no sign-in, is absent
		int monday = 1 + (8 - first.getDayOfWeek().getValue()) % 7;
		// The grid takes Sunday as column 0, so the 1st sits in column value % 7, and the Monday's
		// row is (column + monday - 1) / 7; for a Wednesday start, (3 + 6 - 1) / 7 = 1.
		int row = (first.getDayOfWeek().getValue() % 7 + monday - 1) / 7;
		CalendarView calendar = (CalendarView) screen.findViewById(R.id.calendar);
		// Column 1 is Monday in that layout.
		tap(calendar, 1, row);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertEquals(first.getYear() + "年" + first.getMonthValue() + "月" + monday + "日",
				((TextView) popup.getContentView().findViewById(R.id.data_info)).getText().toString());
		assertEquals("周一", ((TextView) popup.getContentView().findViewById(R.id.week_info)).getText().toString());
		assertEquals("旷工", ((TextView) popup.getContentView().findViewById(R.id.register_info)).getText().toString());
		// at the tapped day, in the window
		int[] origin = new int[2];
		calendar.getLocationInWindow(origin);
		// A nonzero top offset makes the position checks below tell window coordinates from the
		// view's own.
		assertTrue(origin[1] > 0);
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
		// The popup's window position is the tap point shifted by the calendar's offset in the
		// window.
		assertEquals(origin[0] + (int) (calendar.getWidth() / 7f * 1.5f), at.x);
		assertEquals(origin[1] + (int) (calendar.getHeight() / 7f * (row + 1.5f)), at.y);

		// Kept by reference so the waits below can tell when a month's reply replaces the list.
		List<Att> shown = screen.atts;
		// The heading changes on the click itself, without waiting for the network.
		click(screen.getWindow().getDecorView(), R.id.calendarLeft);
		assertEquals(YearMonth.from(first.minusMonths(1)).toString(), text(screen, R.id.calendarCenter));
		click(screen.getWindow().getDecorView(), R.id.calendarRight);
		click(screen.getWindow().getDecorView(), R.id.calendarRight);
		assertEquals(YearMonth.from(first.plusMonths(1)).toString(), text(screen, R.id.calendarCenter));
		// Identity shows that a new reply arrived; the size shows that it is for the next month.
		waitUntil(() -> screen.atts != shown && screen.atts.size() == first.plusMonths(1).lengthOfMonth());
		List<Att> moved = screen.atts;
		// today returns to the current month and fetches its entries again.
		click(screen.getWindow().getDecorView(), R.id.today);
		assertEquals(YearMonth.from(first).toString(), text(screen, R.id.calendarCenter));
		waitUntil(() -> screen.atts != moved && screen.atts.size() == first.lengthOfMonth());

		// a move, 返回, and 今天 on the screen opened again stays on this month
		click(screen.getWindow().getDecorView(), R.id.calendarRight);
		click(screen.getWindow().getDecorView(), R.id.btn_back);
		// back finishes the screen.
		assertTrue(screen.isFinishing());
		CalendarActivity again = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		click(again.getWindow().getDecorView(), R.id.today);
		assertEquals(YearMonth.from(first).toString(), text(again, R.id.calendarCenter));
	}

	@Test
	public void userCentreShowsTheDetailsOpensTheChangesAndLogsOut() {
		HomeActivity home = home(MOBILE);
		// The menu opens the user centre and finishes home.
		click(home.getWindow().getDecorView(), R.id.home_menu);
		assertEquals(UserInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());

		ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
		UserInfoActivity info = controller.get();
		assertEquals("张三", text(info, R.id.info_username_tv));
		assertEquals("技术部", text(info, R.id.info_userdept_tv));
		assertEquals(MOBILE, text(info, R.id.info_userphone_tv));
		// screens[i] must stay aligned with rows[i]: each row opens its own change screen.
		Class<?>[] screens = { ChangePwdActivity.class, ChangeNameActivity.class, ChangeDeptActivity.class };
		int[] rows = { R.id.change_pwd_rl, R.id.change_name_rl, R.id.change_dept_rl };
		for (int i = 0; i < rows.length; i++) {
			click(info.getWindow().getDecorView(), rows[i]);
			assertEquals(screens[i].getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		}
		// Writes a new name straight to the preferences; after pause and resume the screen shows
		// it, so it rereads the name on resume.
		DataUtil.putSP(info, BaseActivity.SP_NAME, BaseActivity.KEY_USER_NAME, "李四");
		controller.pause().resume();
		assertEquals("李四", text(info, R.id.info_username_tv));

		// exit clears the login state, opens the login screen and finishes the user centre.
		click(info.getWindow().getDecorView(), R.id.exit);
		assertFalse(AppApplication.isLogined());
		assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		assertTrue(info.isFinishing());
	}
}
