/*
 * Two ad sizes; BannerAdHolder makes MEDIUM 250 dp tall and SMALL 50 dp.
 */
package com.adsdk.core;

public enum AdSize {
    SMALL, MEDIUM
}
