/*
 * Two static accessors, one for the session tag and one for its suffix.
 */
package com.adsdk.core;

/**
 * Nothing in this build sets a session tag, so both parts are empty.
 */
public class SessionTag {
    public static String getTag() {
        return "";
    }

    public static String getTagSuffix() {
        return "";
    }
}
