/*
 * Stores string key/value pairs, each with an optional level, in the SQLite table cache_table,
 * opened through the shared CarcareSQLiteHelper instance. getCache runs a query and turns the
 * first matching row into a Cache through bulid. Both add overloads go through insert, which calls
 * isExit first and then updates the existing row or inserts a new one, so adding a key again
 * changes its row instead of adding another. deleteById and deleteAll remove rows.
 */
package com.privilin.wifi.webrequset.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.privilin.wifi.webrequset.DataLevel;
import com.privilin.wifi.webrequset.bean.Cache;

import java.util.ArrayList;

public class CacheDao {

	/**
	 * Returns null when no row has the key. String.valueOf turns a null key into the text "null",
	 * so the query then matches only a row stored under that text.
	 */
	public static Cache getCache(Context mContext,String cache_key) {
		Cache cache = null;
		CarcareSQLiteHelper dbHelper = CarcareSQLiteHelper.getInstance(mContext);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sql = "select * from cache_table where cache_key=?";
		Cursor cu = db.rawQuery(sql, new String[] { String.valueOf(cache_key) });
		if (cu != null) {
			cu.moveToFirst();
			// moveToFirst returns false on an empty result, and that is what leaves cache null.
			if (cu.moveToFirst())
				cache = bulid(cu);
			cu.close();
		}
		return cache;
	}

	/**
	 * Columns are looked up by name, so the column order of "select *" does not matter, but the
	 * cursor must already be on a row. The stored level integer is turned back into a DataLevel by
	 * DataLevel.loadByLevel.
	 */
	public static Cache bulid(Cursor cu) {
		Cache cache;
		if (cu == null)
			cache = null;
		else
		{
			int cache_key = cu.getColumnIndex("cache_key");
			int cache_value =cu.getColumnIndex("cache_value");
			int level = cu.getColumnIndex("level");
			cache = new Cache(cu.getString(cache_key),cu.getString(cache_value),DataLevel.loadByLevel(cu.getInt(level)));
		}
		return cache;
	}

	
	public static void add(Context mContext,Cache cache) {
		CarcareSQLiteHelper dbHelper = CarcareSQLiteHelper.getInstance(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		insert(mContext, cache, db);
	}
	
	
     private static void insert(Context context ,Cache cache,SQLiteDatabase db )
     {
    	// Any null argument makes the call do nothing, with no error reported.
    	if(context==null||cache == null||db==null)
    	{
    		return ;
    	}
 		// The existence check is a separate query that runs before the write, which is how an
 		// existing key ends up in the update branch.
 		if (isExit(context, cache.getKey())) {
			String sql;
			String[] value;
			// Without a level, the update leaves the stored level column as it was.
			if (cache.getLevel() != null) {
				sql = "update cache_table set cache_value = ?,level = ? where cache_key = ?";
				value = new String[] { cache.getValue(), cache.getLevel().getValue()+"", cache.getKey() };
			} else {
				sql = "update cache_table set cache_value = ? where cache_key = ?";
				value = new String[] { cache.getValue(), cache.getKey() };
			}
			db.execSQL(sql, value);
		} else {
			String sql = "insert into cache_table (cache_key,cache_value,level) values (?,?,?)";
			String[] value;
			if (cache.getLevel() != null) {
				value = new String[] { cache.getKey() + "", cache.getValue(), cache.getLevel().getValue()+"" };
			} else {
				// the unbound level parameter is stored as NULL
				value = new String[] { cache.getKey()+ "", cache.getValue() };
			}
			// Only the insert catches and prints exceptions; a failing update propagates to the
			// caller.
			try {
				db.execSQL(sql, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	 
     }
	
	
	/**
	 * A null context or list returns without opening the database. Null entries in the list are
	 * skipped by insert's own null check, and every item shares one writable database.
	 */
	public static void  add(Context mContext,ArrayList<Cache> list ) {
		if(mContext == null || list == null)
		{
			return;
		}
		CarcareSQLiteHelper dbHelper = CarcareSQLiteHelper.getInstance(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for (Cache cache : list) {
			insert(mContext, cache, db);
		}
	}
	
	
	

	/**
	 * Returns true whenever both arguments are non-null, whether or not a row matched the key.
	 */
	public static boolean deleteById(Context mContext,String cache_key) {
		if(mContext != null && cache_key != null){
			CarcareSQLiteHelper dbHelper = CarcareSQLiteHelper.getInstance(mContext);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String sql = "delete from cache_table where cache_key=?";
			db.execSQL(sql, new Object[] { cache_key });
			return true;
		}else{
			return false;
		}
		
	}

	/**
	 * 判断key是否存在
	 * 
	 * @param mContext
	 * @param cache_key
	 */
	public static boolean isExit(Context mContext, String cache_key) {
		// An empty or null key reports false without running a query.
		if (TextUtils.isEmpty(cache_key))
			return false;
		CarcareSQLiteHelper dbHelper = CarcareSQLiteHelper.getInstance(mContext);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from cache_table where  cache_key=?";
		Cursor cu = db.rawQuery(sql, new String[] { cache_key });
		// Only the row count is used; no column is read.
		boolean b = cu.getCount() > 0;
		cu.close();
		return b;
	}
	
	public static boolean deleteAll(Context mContext){
		try {
			CarcareSQLiteHelper dbHelper = CarcareSQLiteHelper.getInstance(mContext);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// A null where clause deletes every row. Any exception is printed and reported as
			// false.
			db.delete("cache_table", null, null);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		   return false;
		}
	
	}

}
