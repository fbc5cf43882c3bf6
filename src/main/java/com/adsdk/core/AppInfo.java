/*
 * Holds the Application in a static field and offers helpers for install time, app label,
 * permission checks and package presence. init must run first: it stores the Application and
 * records a first-seen timestamp in LocalStore once, and most helpers read that stored
 * Application. The helpers catch exceptions and return a default (empty string, false or the
 * current time) instead of throwing.
 */
package com.adsdk.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

public class AppInfo {
    /**
     * Null until init runs.
     */
    private static volatile Application application;

    public static long getFirstInstallTime() {
        // A stored timestamp wins; 0 means none has been recorded.
        long firstInstallTime = LocalStore.getInstance().getLong("9JeM4NIf6wiuj2jmE0wts9S7Lfr2f7XItlYOTHLJb+Y", 0);
        if (firstInstallTime == 0) {
            try {
                // Falls back to the package manager's install time; if init has not run, the
                // resulting exception is caught and the current time is used.
                PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
                firstInstallTime = info.firstInstallTime;
            } catch (Throwable t) {
                firstInstallTime = System.currentTimeMillis();
            }
        }

        return firstInstallTime;
    }

    public static String getAppName() {
        String appName = "";
        try {
            PackageManager packageManager = getApplication().getPackageManager();
            ApplicationInfo info = packageManager.getApplicationInfo(getApplication().getPackageName(), 0);
            // The cast requires the label to be a String; any other CharSequence throws, is
            // caught, and leaves the empty string.
            appName = (String) packageManager.getApplicationLabel(info);
        } catch (Throwable t) {

        }

        return appName;
    }

    public static boolean hasPermission(@NonNull Context context, @NonNull String permission) {
        boolean permitted = false;
        try {
            // Any exception from the check also yields false.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                permitted = true;
            }
        } catch (Exception e) {
        }
        return permitted;
    }

    private static void recordFirstInstallTime() {
        long firstInstallTime = LocalStore.getInstance().getLong("9JeM4NIf6wiuj2jmE0wts9S7Lfr2f7XItlYOTHLJb+Y", 0);
        // Writes only when nothing is stored, so later init calls keep the first recorded time.
        if (firstInstallTime == 0) {
            LocalStore.getInstance().putLong("9JeM4NIf6wiuj2jmE0wts9S7Lfr2f7XItlYOTHLJb+Y", System.currentTimeMillis());
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static void init(Application context, boolean isDebug) {
        // Assigned before recording the install time, so helpers called afterwards can see the
        // application.
        application = context;
        recordFirstInstallTime();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            // getPackageInfo throws when the package is absent; the catch turns that into false.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                installed = true;
            }
        } catch (Throwable t) {

        }

        return installed;
    }
}
