/*
 * A single static accessor for the user tag, holding no state.
 */
package com.adsdk.core;

/**
 * Nothing in this build sets a user tag, so it is empty.
 */
public class UserTag {
    public static String getTag() {
        return "";
    }
}
