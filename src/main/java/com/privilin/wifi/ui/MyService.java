/*
 * A started service that runs one background loop, which turns Wi-Fi on, scans and checks whether
 * a fixed BSSID appears among the results. The loop keeps the last known presence in forLocation
 * and inserts a row into the "user" table only when presence flips between seen and not seen. Each
 * cycle ends with a 30 second sleep and then a message to a main-thread Handler, which shows a
 * toast with the current time. onStartCommand starts the loop once, guarded by running, and
 * onDestroy clears running and starts the service again.
 */
package com.privilin.wifi.ui;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.privilin.wifi.db.db;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * 后台服务:定时扫描wifi,检测指定的BSSID,
 * 状态变化时(进入或离开区域)写入数据库
 */
public class MyService extends Service {

	WifiAdmin wifiAdmin;
	// 指定bssid
	private String specifyBSSID = "c4:01:7c:24:e2:78";
	// 获得allbssid list, 放入全部的bssid
	List<String> allBSSID = new ArrayList<String>();
	Timer timer;
	// 扫描线程运行中
	volatile boolean running;

	/**
	 * Built in onCreate; the scan thread opens a writable database from it only when presence
	 * changes.
	 */
	db dbSqplite;

	// 定义枚举类型
	public enum StateForLocation {
		Exist, UnExist,
	}

	/**
	 * Set to UnExist when the loop starts, so the first scan that sees the BSSID writes a row,
	 * while a first scan without it writes none.
	 */
	StateForLocation forLocation;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	/**
	 * Created while the service is constructed, so handleMessage runs on that thread's looper
	 * rather than on the scan thread, which is where the toasts are shown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// 1 means the BSSID was in the scan, 2 means it was not; any other value is ignored.
			switch (msg.what) {
				case 1:

					sendToastMessage("信号在监测范围内" + getCurrentTime());
					break;
				case 2:

					sendToastMessage("信号不在监测范围内" + getCurrentTime());
					break;

				default:
					break;
			}
		};
	};

	/**
	 * 在service中使用Toast需要转为主线程Handler
	 * 
	 * @param message
	 */
	private void sendToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		dbSqplite = new db(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 打开wifi
		if (!running) {
			// Set before the thread starts, so a repeated start command does not launch a second
			// loop.
			running = true;
			wifiAdmin = new WifiAdmin(this);
			wifiAdmin.openWifi();
			forLocation = StateForLocation.UnExist;
			startThreadStore();
		}
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	/**
	 * 后台打入数据线程
	 */
	private void startThreadStore() {
		wifiAdmin = new WifiAdmin(this);
		new Thread(new Runnable() {
			SQLiteDatabase writeDatabase;
			ContentValues cv;
			@Override
			public void run() {

				// running is only checked here, so a cleared flag takes effect after the current
				// sleep.
				while (running) {
					wifiAdmin.openWifi();
					wifiAdmin.startScan();
					wifiAdmin.lookUpScan();
					// Replaces the list that isExistSpecifyBSSID reads.
					allBSSID = wifiAdmin.getAllBSSID();
					Message message = Message.obtain();
					// Example: the last state was UnExist and the BSSID is now found, so one row
					// "检测到" is written and the state becomes Exist; the next cycle that finds it
					// writes nothing.
					if (isExistSpecifyBSSID(specifyBSSID)) {
						// 扫描到bssid设置wifi状态
						if (forLocation == StateForLocation.UnExist) {

							writeDatabase = dbSqplite.getWritableDatabase();
							cv = new ContentValues();
							cv.put("checks", "已监测到信号" + getCurrentTime());
							cv.put("ins", "检测到");
							writeDatabase.insert("user", null, cv);
							writeDatabase.close();
						}

						forLocation = StateForLocation.Exist;
						message.what = 1;

					} else {
						if (forLocation == StateForLocation.Exist) {

							writeDatabase = dbSqplite.getWritableDatabase();
							cv = new ContentValues();
							cv.put("checks", "未监测到信号" + getCurrentTime());
							cv.put("ins", "未检测");
							writeDatabase.insert("user", null, cv);
							writeDatabase.close();
						}
						forLocation = StateForLocation.UnExist;
						message.what = 2;
					}
					try {
						// The sleep comes before the send, so each toast reports a scan about 30
						// seconds old. An interrupt is only logged and the loop goes on.
						Thread.sleep(30000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Sent every cycle, whether or not the state changed.
					handler.sendMessage(message);

				}
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
		// 重启自己
		Intent intent = new Intent(MyService.this, MyService.class);
		// Starts the service again right after it is destroyed.
		startService(intent);

	}

	/**
	 * 检测allBSSID是否有给定的BSSID
	 * 
	 * @param BSSID
	 * @return bool
	 */
	private boolean isExistSpecifyBSSID(String BSSID) {
		for (String string : allBSSID) {
			if (string.equals(BSSID)) {
				// On a match the list is emptied and the method returns at once, so the loop never
				// goes on over the changed list.
				allBSSID.removeAll(allBSSID);
				return true;

			}
		}
		return false;
	}

	// 获得当前系统的时间
	private String getCurrentTime() {
		// 获取当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// A new formatter is made on each call, giving local time as yyyy-MM-dd HH:mm:ss.
		return sdf.format(new Date());

	}

}
