/*
 * Wraps the system WifiManager to switch WiFi on, request a scan and list the BSSIDs from the last
 * stored scan results.
 */
package com.privilin.wifi.ui;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * WiFi的打开与扫描
 */
public class WifiAdmin {

	private WifiManager mWifiManager;
	private List<ScanResult> mWifiList = new ArrayList<ScanResult>();

	public WifiAdmin(Context context) {
		// The application context keeps the manager from holding on to an activity.
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * WiFi关闭时打开
	 */
	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void startScan() {
		// startScan only requests a scan, so the results read next are whatever the system last
		// finished, not yet this scan's.
		mWifiManager.startScan();
		lookUpScan();
	}

	/**
	 * 取当前的扫描结果
	 */
	public void lookUpScan() {
		mWifiList = mWifiManager.getScanResults();
	}

	public List<String> getAllBSSID() {
		List<String> allBSSID = new ArrayList<String>();
		for (ScanResult result : mWifiList) {
			// Uses the stored list, which is empty until startScan or lookUpScan has run.
			allBSSID.add(result.BSSID);
		}
		return allBSSID;
	}
}
