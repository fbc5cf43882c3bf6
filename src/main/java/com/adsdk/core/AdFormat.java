/*
 * Constants naming each kind of ad the SDK handles.
 */
package com.adsdk.core;

public enum AdFormat {
    INTERSTITIAL, NATIVE, BANNER, REWARDEDVIDEO
}
