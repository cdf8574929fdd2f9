/*
 * BroadcastReceiver that, for each broadcast it receives, makes a WifiAdmin, turns Wi-Fi on,
 * starts a scan and stores the BSSID list, then writes a log line. It also holds presence-check,
 * toast and time helpers shaped like those in MyService.
 */
package com.privilin.wifi.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

	/**
	 * 定义枚举类型
	 */
	public enum StateForLocation {
		Exist, UnExist,
	}

	WifiAdmin wifiAdmin;

	StateForLocation forLocation;
	private String specifyBSSID = "c4:01:7c:24:e2:78";
	List<String> allBSSID = new ArrayList<String>();

	@Override
	public void onReceive(Context context, Intent intent) {
		// A new WifiAdmin is built from the broadcast's context each time.
		wifiAdmin = new WifiAdmin(context);
		wifiAdmin.openWifi();
		wifiAdmin.startScan();
		// Read right after startScan is called.
		allBSSID = wifiAdmin.getAllBSSID();
		Log.i("aa", "come in");
	}

	/**
	 * 在广播中使用Toast
	 * 
	 * @param message
	 */
	private void sendToastMessage(Context context, String message) {

		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	private String getCurrentTime() {
		// Local time, formatted as yyyy-MM-dd HH:mm:ss.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return sdf.format(new Date());

	}

	/**
	 * 检测allBSSID是否有给定的BSSID
	 * 
	 * @param BSSID
	 * @return bool
	 */
	private boolean isExistSpecifyBSSID(String BSSID) {
		// An empty list gives false; unlike the service's version, a match leaves the list
		// unchanged.
		if (!allBSSID.isEmpty()) {
			for (String string : allBSSID) {
				if (string.equals(BSSID)) {

					return true;
				}
			}

		}

		return false;
	}

}
