/*
 * Read-only view of the SDK settings file: nothing here writes, so values come from elsewhere, as
 * in the tests, which edit the same file name. Every default comes from the caller.
 */
package com.adsdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, kept in the SharedPreferences of the application given to AppInfo.init.
 */
public class Preferences {
    static final String FILE_NAME = "adsdk_config";
    private static final Preferences instance = new Preferences();

    public static Preferences getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return AppInfo.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public long getLong(String key, Long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    /**
     * Null when the key has never been stored.
     */
    public String getString(String key) {
        return prefs().getString(key, null);
    }
}
