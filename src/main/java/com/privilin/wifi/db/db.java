/*
 * Opens the database file wifi_check.db at version 1 and creates table user with two text columns,
 * checks and ins.
 */
package com.privilin.wifi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 信号监测记录库: 表user(checks, ins)
 */
public class db extends SQLiteOpenHelper {

	public db(Context context) {
		super(context, "wifi_check.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// onCreate runs only when the file is first created; the if not exists clause also makes a
		// repeat call harmless.
		database.execSQL("create table if not exists user (checks text, ins text)");
	}

	/**
	 * Empty, so raising the version keeps the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}
