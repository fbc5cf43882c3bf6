/*
 * Constants naming the ad networks; their names show up in stored keys and logged events.
 */
package com.adsdk.core;

public enum AdNetwork {
    FACEBOOK, FACEBOOK_ALT1, FACEBOOK_ALT2, ADMOB, MOPUB
}
