/*
 * Turns analytics calls into log lines, one line per call, so they can be read back from the log.
 * The three methods differ only in the leading word and the fields written.
 */
package com.adsdk.core;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics backend, which this build does not have: every event, with its
 * parameters, and every value is written to the Android log under the tag EventTracker.
 */
public class EventTracker {
    static final String TAG = "EventTracker";

    public static void trackEvent(String event, Map<String, String> parameters) {
        Log.i(TAG, "event " + event + " " + parameters);
    }

    public static void trackValue(String category, String label, String event, String unit, double value) {
        // The value comes before the unit, so a value of 1.89 with unit times ends in " 1.89
        // times", which the tests match on.
        Log.i(TAG, "value " + category + " " + label + " " + event + " " + value + " " + unit);
    }

    public static void trackEventValue(String category, String label, String event, String unit, double value) {
        Log.i(TAG, "event value " + category + " " + label + " " + event + " " + value + " " + unit);
    }
}
