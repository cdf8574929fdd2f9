/*
 * Lists the "checks" value of every row in the local user table and refreshes it once a second. A
 * timer thread re-queries the database and replaces itemsList, then posts a message. The handler
 * on the main thread copies that list into the adapter and refreshes the view. The timer runs
 * until onDestroy cancels it.
 */
package com.privilin.wifi.ui;

import android.app.ListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.privilin.wifi.R;
import com.privilin.wifi.db.db;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 签到列表
 */

public class CheckList extends ListActivity {

	ArrayAdapter<String> adapter;
	private SQLiteDatabase database;
	private db dbsq;
	private List<String> itemsList = new ArrayList<String>();
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_list);
		dbsq = new db(CheckList.this);
		itemsList = fillList();
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, itemsList);
		setListAdapter(adapter);
		// The timer reloads once a second until the screen is destroyed.
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// This runs on the timer thread. It swaps in a new list instead of changing the
				// shared one, so the handler always reads a complete list.
				itemsList = fillList();
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further queries and messages after the screen is gone.
		timer.cancel();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// the adapter still holds the first list, so copy the fresh rows into it
				List<String> latest = itemsList;
				adapter.clear();
				for (String item : latest) {
					adapter.add(item);
				}
				adapter.notifyDataSetChanged();
			}
		};
	};

	/**
	 * Reads the checks column of each row in query order. The cursor is closed before returning,
	 * and an empty table gives an empty list.
	 */
	private List<String> fillList() {
		List<String> items = new ArrayList<String>();
		database = dbsq.getReadableDatabase();
		Cursor c = database.query("user", new String[] { "checks" }, null,
				null, null, null, null);
		while (c.moveToNext()) {
			items.add(c.getString(c.getColumnIndex("checks")));
		}
		c.close();
		return items;
	}
}
