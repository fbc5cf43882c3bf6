/*
 * Singleton for SDK state that changes as ads run, kept in a preferences file of its own, apart
 * from the settings file. Each read and write fetches the preferences again and goes straight
 * through to them.
 */
package com.adsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own counters and stamps, kept in the SharedPreferences of the application given to
 * AppInfo.init.
 */
public class LocalStore {
    static final String FILE_NAME = "adsdk_store";
    private static final LocalStore instance = new LocalStore();

    public static LocalStore getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppInfo.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        // apply updates the in-memory copy at once and writes to disk later, so a getLong right
        // after already sees the new value.
        prefs().edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
