/*
 * Checks the Wi-Fi monitoring parts: the application starting MyService, the service logging the
 * office access point into the local user table, the CheckList screen following that table, and
 * the connectivity receiver collecting scan results. Scan results and the Wi-Fi switch come from
 * the shadow WifiManager. Rows are read and written directly through db, so each test sees effects
 * without any server.
 */
package com.privilin.wifi.ui;

import static com.privilin.wifi.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.privilin.wifi.app.AppApplication;
import com.privilin.wifi.db.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiMonitorTest {
	/**
	 * The access point treated as the office; the tests mix it with an unrelated BSSID.
	 */
	private static final String OFFICE = "c4:01:7c:24:e2:78";
	private final Application app = RuntimeEnvironment.getApplication();

	private WifiManager wifi() {
		return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Only BSSID is filled in, and the scan returns the results in the order given.
	 */
	private void scanResults(String... bssids) {
		List<ScanResult> results = new ArrayList<ScanResult>();
		for (String bssid : bssids) {
			ScanResult result = new ScanResult();
			result.BSSID = bssid;
			results.add(result);
		}
		shadowOf(wifi()).setScanResults(results);
	}

	/**
	 * Rows come back as checks|ins in query order, the form the pattern below matches.
	 */
	private List<String> rows() {
		List<String> rows = new ArrayList<String>();
		Cursor cursor = new db(app).getReadableDatabase().query("user", new String[] { "checks", "ins" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0) + "|" + cursor.getString(1));
		}
		cursor.close();
		return rows;
	}

	private void insert(String checks, String ins) {
		ContentValues values = new ContentValues();
		values.put("checks", checks);
		values.put("ins", ins);
		new db(app).getWritableDatabase().insert("user", null, values);
	}

	@Test
	public void appStartStartsTheServiceAndSetsTheInstance() {
		// Application start alone, with no test action, must already have started MyService.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertSame(app, AppApplication.getInstance());
	}

	@Test
	public void serviceLogsTheOfficeAccessPointComingInRange() throws Exception {
		// Wi-Fi starts off so the last check shows the service switching it on.
		wifi().setWifiEnabled(false);
		scanResults("00:11:22:33:44:55", OFFICE);
		// a second start keeps the one scanning thread
		ServiceController<MyService> service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).startCommand(0, 2);
		waitUntil(() -> rows().size() == 1);
		// A second row appearing during this pause would mean the office point was logged again,
		// by the second start or by a later scan.
		Thread.sleep(300);
		assertEquals(1, rows().size());
		service.destroy();
		// Each row pairs a timestamped checks text with the ins value; the pattern fixes the
		// yyyy-MM-dd HH:mm:ss layout.
		assertTrue(rows().get(0), rows().get(0).matches("已监测到信号\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|检测到"));
		assertTrue(wifi().isWifiEnabled());
	}

	@Test
	public void checkListShowsTheRowsAndPicksUpANewOneUntilDestroyed() throws Exception {
		insert("已监测到信号2026-12-14 08:00:00", "检测到");
		ActivityController<CheckList> screen = Robolectric.buildActivity(CheckList.class).setup();
		CheckList list = screen.get();
		// Adapter items are the checks column.
		assertEquals("已监测到信号2026-12-14 08:00:00", list.getListAdapter().getItem(0));
		insert("未监测到信号2026-12-14 12:00:00", "未检测");
		// A row inserted after opening appears with no user action, so the screen rereads the
		// table on its own.
		waitUntil(() -> list.getListAdapter().getCount() == 2);
		assertEquals("未监测到信号2026-12-14 12:00:00", list.getListAdapter().getItem(1));

		screen.destroy();
		insert("已监测到信号2026-12-14 13:00:00", "检测到");
		// After destroy, the new row must not reach the adapter even after 1.5 s and an idled
		// looper.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getListAdapter().getCount());
	}

	@Test
	public void receiverTurnsWifiOnScansAndTakesTheBssids() {
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// The manifest registers a receiver for connectivity changes.
		assertTrue(shadowOf(app).hasReceiverForIntent(change));
		wifi().setWifiEnabled(false);
		scanResults(OFFICE, "00:11:22:33:44:55");
		NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver();
		receiver.onReceive(app, change);
		assertTrue(wifi().isWifiEnabled());
		// allBSSID keeps the scan order.
		assertEquals(Arrays.asList(OFFICE, "00:11:22:33:44:55"), receiver.allBSSID);
	}
}
