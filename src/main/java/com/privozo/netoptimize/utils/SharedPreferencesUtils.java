/*
 * Wraps the app's default SharedPreferences with typed getters and setters. Each getter returns
 * the supplied default when the key is absent. One editor is created per instance and reused. Each
 * setter puts a single value and calls apply, which updates the in-memory values at once and
 * writes to disk in the background.
 */
package com.privozo.netoptimize.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtils {

    public Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    public SharedPreferencesUtils(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefsEditor = prefs.edit();
    }


    /**
     * A read right after a set returns the new value, because apply updates memory before the disk
     * write finishes.
     */
    public void setBoolean(String key, boolean value) {
        prefsEditor.putBoolean(key, value);
        prefsEditor.apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void setInteger(String key, int value) {
        prefsEditor.putInt(key, value);
        prefsEditor.apply();
    }

    /**
     * If the key holds a value of another type, getInt throws ClassCastException rather than
     * returning the default.
     */
    public int getInteger(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void setLong(String key, long value) {
        prefsEditor.putLong(key, value);
        prefsEditor.apply();
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public void setString(String key, String value) {
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

}
