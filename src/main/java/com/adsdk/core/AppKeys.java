/*
 * Read-only identity for the ad code: both getters ask the application for its package name on
 * every call, with nothing cached.
 */
package com.adsdk.core;

/**
 * The app's key and id are both its package name; networks lists every network the counters track.
 */
public class AppKeys {
    public static final AdNetwork[] networks = AdNetwork.values();

    public static String getAppKey() {
        return AppInfo.getApplication().getPackageName();
    }

    public static String getAppId() {
        return AppInfo.getApplication().getPackageName();
    }
}
