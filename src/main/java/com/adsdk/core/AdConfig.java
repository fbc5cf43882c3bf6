/*
 * Reads ad settings from the shared Preferences store, each under a key built from decoded
 * constant fragments, often prefixed with the app key and sometimes with a session or user tag.
 * Every getter falls back to a built-in default when its key is absent, so callers get a usable
 * number before any configuration has been stored. The singleton holds no state of its own: all
 * values live in Preferences, so results follow that store as soon as it changes.
 */
package com.adsdk.core;

import java.util.Random;

import org.json.JSONArray;

public class AdConfig {
    private static volatile AdConfig instance;

    /**
     * Static, so it needs no instance; it returns false until the decoded key has been stored as
     * true.
     */
    public static final boolean isEnabled() {
        return Preferences.getInstance().getBoolean(StringCodec.decode("BaYu78/r6GKaQhjLG7xRO+W+MCzGRK2TXsKWkB1cWZk"), false);
    }

    private AdConfig() {
    }

    public static AdConfig getInstance() {
        // Double-checked locking: the second null test inside the lock stops two racing threads
        // from each creating an instance, and the volatile field makes the finished object visible
        // to other threads.
        if (instance == null) {
            synchronized (AdConfig.class) {
                if (instance == null) {
                    instance = new AdConfig();
                }
            }
        }
        return instance;
    }

    public long getRandomOffset() {
        String key = AppKeys.getAppKey() + SessionTag.getTag() + "_" + StringCodec.decode("RmRl9EhrA1BNdti2A2B5wd");
        // Seeded from the current millisecond, so while the key is absent each call may return a
        // different default.
        Random random = new Random(System.currentTimeMillis());
        // nextInt(8) yields 0 to 7 inclusive.
        long defaultValue = random.nextInt(8);
        return Preferences.getInstance().getLong(key, Long.valueOf(defaultValue));
    }

    public boolean isTrackingEnabled() {
        String key = AppKeys.getAppKey() + "_" + StringCodec.decode("o/8Fr2nrmuNvsE7CdUqlzb");
        return Preferences.getInstance().getBoolean(key, false);
    }

    public boolean isDebugMode() {
        String key = StringCodec.decode("OoH+Ys8uuwLwEpf0NeTKnA");
        return Preferences.getInstance().getBoolean(key, false);
    }

    public boolean isAutoRefresh() {
        String key = StringCodec.decode("fQVkvb4QsiRxB+XlkJSW4Q");
        return Preferences.getInstance().getBoolean(key, false);
    }

    public long getWaitTime() {
        String key = StringCodec.decode("L0JzP6vZcsP7Jiom/6oO+Q");
        // Defaults to 0 when unset.
        return Preferences.getInstance().getLong(key, Long.valueOf(0));
    }

    public long getCacheDuration() {
        String key = AppKeys.getAppKey() + "_" + StringCodec.decode("Dqo+4OeBpKNBdkwa5qUVkM");
        return Preferences.getInstance().getLong(key, Long.valueOf(7200));
    }

    public long getLimitForIndex(int index) {
        String key = AppKeys.getAppKey() + "_" + StringCodec.decode("kuoBpyoTp33eFG7ET1m4GW");
        // The stored value is a JSON array of numbers indexed by the caller, e.g. with "[5,20]"
        // index 1 gives 20 and index 3 gives the 100 fallback.
        String jsonString = Preferences.getInstance().getString(key);
        long limit = 100;

        // Any failure while parsing, whatever its cause, is swallowed and leaves limit at 100.
        try {
            JSONArray array = new JSONArray(jsonString);
            limit = array.optLong(index, 100);
        } catch (Throwable tr) {

        }

        return limit;
    }

    public long getLimitForNetwork(AdNetwork adNetwork) {
        // The network's toString is itself decoded before being appended, so each network reads
        // its own entry; the default is 10.
        String key = AppKeys.getAppKey() + "_" + StringCodec.decode("2GzYdiSwtteukMnFfx4xig") + "_" + StringCodec.decode(adNetwork.toString());
        return Preferences.getInstance().getLong(key, Long.valueOf(10));
    }

    public long getFrequencyCap() {
        // Uses the same decoded fragment as getLimitForIndex, but the session tag in the key makes
        // this a separate entry read as a plain long, defaulting to 25.
        String key = AppKeys.getAppKey() + SessionTag.getTag() + "_" + StringCodec.decode("kuoBpyoTp33eFG7ET1m4GW");
        return Preferences.getInstance().getLong(key, Long.valueOf(25));
    }

    public long getRandomInterval() {
        String key = AppKeys.getAppKey() + UserTag.getTag() + "_" + StringCodec.decode("sMhBavAukz4h2X04aqYVKF");
        Random random = new Random(System.currentTimeMillis());
        // nextInt(20) + 1 gives a default in the range 1 to 20.
        long defaultValue = random.nextInt(20) + 1;
        return Preferences.getInstance().getLong(key, Long.valueOf(defaultValue));
    }

    public long getRefreshInterval() {
        // Same fragment as getLimitForNetwork without the network suffix; defaults to 30.
        String key = AppKeys.getAppKey() + "_" + StringCodec.decode("2GzYdiSwtteukMnFfx4xig");
        return Preferences.getInstance().getLong(key, Long.valueOf(30));
    }

    public long getRewardedVideoLimit() {
        // The key has no app-key prefix, only the decoded format name; defaults to 1.
        String key = StringCodec.decode(AdFormat.REWARDEDVIDEO.toString()) + "_" + StringCodec.decode("2GzYdiSwtteukMnFfx4xig");
        return Preferences.getInstance().getLong(key, Long.valueOf(1));
    }
}
