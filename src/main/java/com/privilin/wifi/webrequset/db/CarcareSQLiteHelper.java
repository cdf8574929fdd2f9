/*
 * Opens carcare_cache.db at version 1 through one instance per process and creates cache_table
 * with one row per cache_key.
 */
package com.privilin.wifi.webrequset.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 缓存库, 全应用共用一个
 */
public class CarcareSQLiteHelper extends SQLiteOpenHelper {

	private static CarcareSQLiteHelper instance;

	private CarcareSQLiteHelper(Context context) {
		super(context, "carcare_cache.db", null, 1);
	}

	/**
	 * synchronized, so concurrent first calls still build only one helper; the application context
	 * keeps it from holding an activity.
	 */
	public static synchronized CarcareSQLiteHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CarcareSQLiteHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// cache_key is the primary key, so a second plain insert with the same key fails; onCreate
		// runs only when the file is new.
		db.execSQL("create table cache_table (cache_key text primary key, cache_value text, level integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
