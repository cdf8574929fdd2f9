/*
 * Wraps the app's default shared preferences in a singleton with typed get and set pairs for
 * String, boolean, int, float and long, plus key lookup and removal. getInstance must be called
 * first, because it sets the static settings field that every instance method reads or writes
 * through. Every write commits immediately.
 */
package com.privilin.wifi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedUtils {

    private static SharedUtils _me;

    private static SharedPreferences settings;

    private SharedUtils() {

    }

    public static SharedUtils getInstance(Context context) {
        // Reassigned on every call, even when the singleton already exists, so all callers share
        // whichever context's default preferences were fetched last.
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        // The instance keeps no state of its own; only the static settings field changes between
        // calls.
        if (_me == null)
            _me = new SharedUtils();
        return _me;
    }

    public String getSharedString(String sharedKey, String defValue) {
        return settings.getString(sharedKey, defValue);
    }

    public void setSharedString(String sharedKey, String value) {
        settings.edit().putString(sharedKey, value).commit();
    }

    public boolean getSharedBoolean(String sharedKey, boolean defValue) {
        return settings.getBoolean(sharedKey, defValue);
    }

    public void setSharedBoolean(String sharedKey, boolean value) {
        settings.edit().putBoolean(sharedKey, value).commit();
    }

    public void setSharedInt(String sharedKey, int value) {
        settings.edit().putInt(sharedKey, value).commit();
    }

    public int getSharedInt(String sharedKey, int defValue) {
        return settings.getInt(sharedKey, defValue);
    }

    public void setSharedFloat(String sharedKey, float value) {
        settings.edit().putFloat(sharedKey, value).commit();
    }

    public float getSharedFloat(String sharedKey, float defValue) {
        return settings.getFloat(sharedKey, defValue);
    }

    public void setSharedLong(String sharedKey, long value) {
        settings.edit().putLong(sharedKey, value).commit();
    }

    public long getSharedLong(String sharedKey, long defValue) {
        return settings.getLong(sharedKey, defValue);
    }

    public boolean hasKey(String sharedKey) {
        return settings.contains(sharedKey);
    }

    public void removeKey(String sharedKey) {
        settings.edit().remove(sharedKey).commit();
    }

    /**
     * Clears the preferences object passed in rather than settings, so it can empty any
     * preferences file.
     */
    public void clearPreference(SharedPreferences p) {
        final SharedPreferences.Editor editor = p.edit();
        editor.clear();
        editor.commit();
    }

}
