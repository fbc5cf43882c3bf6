/*
 * Counts ads per day in LocalStore, where a day is the date string in GMT-8. getDailyCount
 * compares the stored date with today and, on a mismatch, zeroes the daily total, the per-network
 * counts, the session-scoped network totals and the rewarded-video count, then stamps today
 * through saveDailyCount. getDailyCountForNetwork only reads and returns 0 on a new day without
 * resetting, so the reset happens only when getDailyCount is called. Keys combine the app id with
 * fixed fragments that are used as is, not decoded.
 */
package com.adsdk.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DailyCounter {
    /**
     * Created lazily under a class lock by getInstance.
     */
    private static DailyCounter instance;

    public static DailyCounter getInstance() {
        if (instance == null) {
            synchronized (DailyCounter.class) {
                if (instance == null) {
                    instance = new DailyCounter();
                }
            }
        }
        return instance;
    }

    public long getRewardedVideoCount() {
        // The key uses only the format name, with no app id.
        String key = AdFormat.REWARDEDVIDEO.toString() + "_CZhN4uiMKws8dGqNalNeeg";
        return LocalStore.getInstance().getLong(key, 0);
    }

    public long getDailyCount() {
        String dateKey = AppKeys.getAppId() + "_w67a2j8WbFpna405ER8h6+tsePVth+1QIK9vdyCdtBP";
        String countKey = AppKeys.getAppId() + "_CZhN4uiMKws8dGqNalNeeg";
        String date = LocalStore.getInstance().getString(dateKey, "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // A fixed GMT-8 zone sets the same day boundary on every device; e.g. 07:30 UTC still
        // belongs to the previous date here.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT-8:00"));
        String curDate = sdf.format(new Date(System.currentTimeMillis()));

        // On first run the stored date is "", which never matches, so the first call resets all
        // counters and stores today.
        if (curDate.equalsIgnoreCase(date)) {
            return LocalStore.getInstance().getLong(countKey, 0);
        } else {
            // A new day has started: reset all counters
            saveDailyCount(0);
            // Only networks listed in AppKeys.networks are reset; counts for any others carry
            // over.
            for (AdNetwork network : AppKeys.networks) {
                saveNetworkCount(network, 0);
                setNetworkCount(network, 0);
            }

            setRewardedVideoCount(0);

            return 0;
        }
    }

    public long getTotalForNetwork(AdNetwork adNetwork) {
        // Includes the session tag suffix and is not checked against the date, but getDailyCount
        // zeroes it on a new day.
        String key = AppKeys.getAppId() + SessionTag.getTagSuffix() + "_vuNaQhCFGprl2mgWtE8RpgZK7vRnb/sx2EHKen6P5/4_"
                + adNetwork.toString();
        return LocalStore.getInstance().getLong(key, 0);
    }

    public void setRewardedVideoCount(long count) {
        String key = AdFormat.REWARDEDVIDEO.toString() + "_CZhN4uiMKws8dGqNalNeeg";
        LocalStore.getInstance().putLong(key, count);
    }

    public void setNetworkCount(AdNetwork adNetwork, long count) {
        String key = AppKeys.getAppId() + SessionTag.getTagSuffix() + "_vuNaQhCFGprl2mgWtE8RpgZK7vRnb/sx2EHKen6P5/4_"
                + adNetwork.toString();
        LocalStore.getInstance().putLong(key, count);
    }

    public long getDailyCountForNetwork(AdNetwork adNetwork) {
        String dateKey = AppKeys.getAppId() + "_w67a2j8WbFpna405ER8h6+tsePVth+1QIK9vdyCdtBP";
        String date = LocalStore.getInstance().getString(dateKey, "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT-8:00"));
        String curDate = sdf.format(new Date(System.currentTimeMillis()));

        // No reset on this path; a stale count is hidden by returning 0.
        if (curDate.equalsIgnoreCase(date)) {
            String key = AppKeys.getAppId() + "_CZhN4uiMKws8dGqNalNeeg_" + adNetwork.toString();
            return LocalStore.getInstance().getLong(key, 0);
        } else {
            return 0;
        }
    }

    public void saveDailyCount(long value) {
        String dateKey = AppKeys.getAppId() + "_w67a2j8WbFpna405ER8h6+tsePVth+1QIK9vdyCdtBP";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT-8:00"));
        String curDate = sdf.format(new Date(System.currentTimeMillis()));
        // Every save re-stamps today's date along with the count.
        LocalStore.getInstance().putString(dateKey, curDate);

        String countKey = AppKeys.getAppId() + "_CZhN4uiMKws8dGqNalNeeg";
        LocalStore.getInstance().putLong(countKey, value);
    }

    public void saveNetworkCount(AdNetwork adNetwork, long value) {
        // Writes no date; it relies on saveDailyCount to keep the date current.
        String key = AppKeys.getAppId() + "_CZhN4uiMKws8dGqNalNeeg_" + adNetwork.toString();
        LocalStore.getInstance().putLong(key, value);
    }
}
