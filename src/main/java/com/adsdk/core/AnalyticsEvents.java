/*
 * Builds parameter maps for ad lifecycle steps (request, load, impression, revenue and a
 * per-network event) and passes them to EventTracker. Each map carries the ad unit id, the decoded
 * network name, usually the decoded format name, and whole hours since first install. Revenue and
 * load events also send a weight from getRevenueFactor through a second tracker call. Event names
 * are decoded constants, some prefixed with the app key, so one decoded fragment can produce two
 * distinct events.
 */
package com.adsdk.core;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEvents {
    /**
     * Parameter name for the ad unit id, kept encoded and decoded on every use.
     */
    private static String placementKey = "CapCeeL+5C7DOA0dur55eg";

    public static void logAdImpression(String adUnitId, AdNetwork network, AdFormat format) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put(StringCodec.decode(placementKey), adUnitId);
        parameters.put(StringCodec.decode("OPMExYeRbWFWS9f4dYjC/A"), StringCodec.decode(network.toString()));
        parameters.put(StringCodec.decode("Z19Fuo3oU0245y8xKXLLuQ"), StringCodec.decode(format.toString()));
        // Integer division truncates, e.g. 5,400,000 ms since install gives 1; it is 0 when the
        // install time falls back to the current time.
        long periodInHour = (System.currentTimeMillis() - AppInfo.getFirstInstallTime()) / (3600 * 1000);
        parameters.put("retentionH", String.valueOf(periodInHour));
        // The app-key prefix makes this event distinct from the unprefixed one that logAdLoaded
        // sends with the same decoded fragment.
        EventTracker.trackEvent(AppKeys.getAppKey() + "_" + StringCodec.decode("rYrGBryexMHzphV0mGSWSU"), parameters);
    }

    public static void logAdRevenue(String adUnitId, AdNetwork network, AdFormat format) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put(StringCodec.decode(placementKey), adUnitId);
        parameters.put(StringCodec.decode("OPMExYeRbWFWS9f4dYjC/A"), StringCodec.decode(network.toString()));
        parameters.put(StringCodec.decode("Z19Fuo3oU0245y8xKXLLuQ"), StringCodec.decode(format.toString()));
        long periodInHour = (System.currentTimeMillis() - AppInfo.getFirstInstallTime()) / (3600 * 1000);
        parameters.put("retentionH", String.valueOf(periodInHour));
        EventTracker.trackEvent(StringCodec.decode("4OYT3unVu2Zr7zjsLWLM9S"), parameters);
        // A network and format pair with no entry still yields 0, and that 0 is still sent.
        double factor = getRevenueFactor(network, format);
        // The decoded network name is the first argument, and the ad unit id joined with the
        // format name is the second.
        EventTracker.trackValue(StringCodec.decode(network.toString()), adUnitId + "_" + StringCodec.decode(format.toString()),
                StringCodec.decode("4OYT3unVu2Zr7zjsLWLM9S"), "times", factor);
    }

    public static void logAdRequest(String adUnitId, AdNetwork network, AdFormat format) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put(StringCodec.decode(placementKey), adUnitId);
        parameters.put(StringCodec.decode("OPMExYeRbWFWS9f4dYjC/A"), StringCodec.decode(network.toString()));
        parameters.put(StringCodec.decode("Z19Fuo3oU0245y8xKXLLuQ"), StringCodec.decode(format.toString()));
        long periodInHour = (System.currentTimeMillis() - AppInfo.getFirstInstallTime()) / (3600 * 1000);
        parameters.put("retentionH", String.valueOf(periodInHour));
        // Prefixed with the app key, so it differs from the unprefixed event logAdRevenue sends
        // with the same decoded fragment.
        EventTracker.trackEvent(AppKeys.getAppKey() + "_" + StringCodec.decode("4OYT3unVu2Zr7zjsLWLM9S"), parameters);
    }

    /**
     * Fixed weights per network and format; e.g. the second branch with REWARDEDVIDEO gives 1.89,
     * while a format a branch does not list, or any unlisted network, gives 0.
     */
    private static double getRevenueFactor(AdNetwork network, AdFormat format) {
        double factor = 0;
        // Three network constants share one weight table.
        if (AdNetwork.FACEBOOK.equals(network) || AdNetwork.FACEBOOK_ALT1.equals(network) || AdNetwork.FACEBOOK_ALT2.equals(network)) {
            if (AdFormat.INTERSTITIAL.equals(format)) {
                factor = 0.69;
            } else if (AdFormat.NATIVE.equals(format)) {
                factor = 0.63;
            } else if (AdFormat.BANNER.equals(format)) {
                factor = 0.35;
            }
        } else if (AdNetwork.ADMOB.equals(network)) {
            if (AdFormat.INTERSTITIAL.equals(format)) {
                factor = 1.0;
            } else if (AdFormat.REWARDEDVIDEO.equals(format)) {
                factor = 1.89;
            } else if (AdFormat.BANNER.equals(format)) {
                factor = 0.32;
            }
        } else if (AdNetwork.MOPUB.equals(network)) {
            if (AdFormat.INTERSTITIAL.equals(format)) {
                factor = 0.42;
            } else if (AdFormat.REWARDEDVIDEO.equals(format)) {
                factor = 0.85;
            } else if (AdFormat.NATIVE.equals(format)) {
                factor = 0.24;
            } else if (AdFormat.BANNER.equals(format)) {
                factor = 0.02;
            }
        }

        return factor;
    }

    /**
     * The only event here without a format parameter.
     */
    public static void logNetworkEvent(String adUnitId, AdNetwork network) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put(StringCodec.decode(placementKey), adUnitId);
        parameters.put(StringCodec.decode("OPMExYeRbWFWS9f4dYjC/A"), StringCodec.decode(network.toString()));
        long periodInHour = (System.currentTimeMillis() - AppInfo.getFirstInstallTime()) / (3600 * 1000);
        parameters.put("retentionH", String.valueOf(periodInHour));
        EventTracker.trackEvent(StringCodec.decode("pTvTCgjcgYvYCsQoopX77w"), parameters);
    }

    public static void logAdLoaded(String adUnitId, AdNetwork network, AdFormat format) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put(StringCodec.decode(placementKey), adUnitId);
        parameters.put(StringCodec.decode("OPMExYeRbWFWS9f4dYjC/A"), StringCodec.decode(network.toString()));
        parameters.put(StringCodec.decode("Z19Fuo3oU0245y8xKXLLuQ"), StringCodec.decode(format.toString()));
        long periodInHour = (System.currentTimeMillis() - AppInfo.getFirstInstallTime()) / (3600 * 1000);
        parameters.put("retentionH", String.valueOf(periodInHour));
        // Unprefixed; logAdImpression sends the app-key-prefixed form of the same name.
        EventTracker.trackEvent(StringCodec.decode("rYrGBryexMHzphV0mGSWSU"), parameters);
        double factor = getRevenueFactor(network, format);
        // Uses trackEventValue, whereas logAdRevenue sends its weight through trackValue.
        EventTracker.trackEventValue(StringCodec.decode(network.toString()), adUnitId + "_" + StringCodec.decode(format.toString()),
                StringCodec.decode("rYrGBryexMHzphV0mGSWSU"), "times", factor);
    }
}
