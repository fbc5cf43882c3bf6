/*
 * Robolectric tests of the ad core against the application the test run starts. They read and
 * write the same preference files the code uses and read the log under EventTracker's tag.
 * Configuration is driven by editing the settings file directly, analytics is checked by matching
 * text in log lines, and the counters are checked through their stored values.
 */
package com.adsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The ad SDK as the app readies it: BlurApplication has called AppInfo.init.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

    /**
     * The prefix of most stored keys: the app's package name.
     */
    private static final String PKG = "com.ralvetec.sponge.autoblur.photox";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * An editor on the settings file Preferences reads; values committed through it change what
     * AdConfig returns, as the assertions show.
     */
    private SharedPreferences.Editor config() {
        return app.getSharedPreferences(Preferences.FILE_NAME, Context.MODE_PRIVATE).edit();
    }

    @Test
    public void adConfigGivesDefaultsUntilStored() {
        AdConfig config = AdConfig.getInstance();
        assertFalse(AdConfig.isEnabled());
        assertEquals(7200, config.getCacheDuration());
        assertEquals(10, config.getLimitForNetwork(AdNetwork.ADMOB));
        assertEquals(25, config.getFrequencyCap());
        assertEquals(1, config.getRewardedVideoLimit());
        assertEquals(100, config.getLimitForIndex(0));
        // These two are random, so only their ranges are checked.
        long offset = config.getRandomOffset(), interval = config.getRandomInterval();
        assertTrue(offset >= 0 && offset <= 7);
        assertTrue(interval >= 1 && interval <= 20);

        // The keys stay encoded because StringCodec.decode returns them as given; commit writes
        // synchronously, so the next read sees the new values.
        config().putBoolean("BaYu78/r6GKaQhjLG7xRO+W+MCzGRK2TXsKWkB1cWZk", true)
                .putLong(PKG + "_Dqx+1JzKuOEQxmsr3tZGhS", 60)
                .putLong(PKG + "_2GzYdiSwtteukMnFfx4xig_ADMOB", 3)
                .putLong("REWARDEDVIDEO_2GzYdiSwtteukMnFfx4xig", 4)
                .putLong(PKG + "_RmUp3QyjP6NVmcm8L3O1zk", 42)
                .putString(PKG + "_kugIdjyIr33oGA1DP8x0KV", "[5, 6]").commit();
        assertTrue(AdConfig.isEnabled());
        assertEquals(60, config.getCacheDuration());
        assertEquals(3, config.getLimitForNetwork(AdNetwork.ADMOB));
        // Per-network keys end in the network's name, so setting the ADMOB limit leaves MOPUB at
        // its default of 10.
        assertEquals(10, config.getLimitForNetwork(AdNetwork.MOPUB));
        // The rewarded video limit's key is prefixed with the format name instead of the package.
        assertEquals(4, config.getRewardedVideoLimit());
        assertEquals(42, config.getRandomOffset());
        // Per-index limits come from a stored list: [5, 6] gives 6 at index 1, and index 2, past
        // the end, gets the default of 100.
        assertEquals(6, config.getLimitForIndex(1));
        assertEquals(100, config.getLimitForIndex(2));

        // A value that can't be parsed as a list brings index 0 back to 100.
        config().putString(PKG + "_kugIdjyIr33oGA1DP8x0KV", "not json").commit();
        assertEquals(100, config.getLimitForIndex(0));
    }

    @Test
    public void adPlacementKeepsSlotsInOrderAndShowsLaterBuilderCalls() {
        AdPlacement.Builder builder = new AdPlacement.Builder()
                .addSlot(AdNetwork.MOPUB, AdFormat.BANNER, AdSize.SMALL, 2, new String[]{"a"})
                .addSlot(AdNetwork.ADMOB, AdFormat.NATIVE, AdSize.MEDIUM, 1, new String[0]);
        AdPlacement placement = builder.build();
        // Formats were never set, so the placement reports null.
        assertNull(placement.getFormats());
        assertEquals(AdNetwork.MOPUB, placement.getSlots().get(0).network);
        assertEquals(AdNetwork.ADMOB, placement.getSlots().get(1).network);
        // A slot with one ad unit id picks it, and a slot with none picks null.
        assertEquals("a", placement.getSlots().get(0).pickAdUnitId());
        assertNull(placement.getSlots().get(1).pickAdUnitId());

        // These are set after build, yet the built placement reports them, so placement and
        // builder share state.
        builder.setPacing(AdSize.MEDIUM).setNetworks(AdNetwork.FACEBOOK);
        assertSame(AdSize.MEDIUM, placement.getPacing());
        assertEquals(AdNetwork.FACEBOOK, placement.getNetworks().get(0));
    }

    @Test
    public void analyticsEventsReachTheLogWithParametersAndFactor() {
        // Cleared first so the count of five covers only this test's events.
        ShadowLog.clear();
        AnalyticsEvents.logAdRevenue("unit1", AdNetwork.ADMOB, AdFormat.REWARDEDVIDEO);
        AnalyticsEvents.logAdLoaded("unit2", AdNetwork.ADMOB, AdFormat.NATIVE);
        AnalyticsEvents.logNetworkEvent("unit3", AdNetwork.FACEBOOK_ALT2);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(EventTracker.TAG);
        // Three calls give five entries; entries 0, 1, 3 and 4 are matched below, and entry 2 is
        // not checked.
        assertEquals(5, logs.size());
        String revenue = logs.get(0).msg;
        // The revenue event's parameter names are encoded, so only the values after = are matched,
        // along with retentionH=0.
        assertTrue(revenue, revenue.contains("4OST6idVi0Yf7vgeGNMD3O") && revenue.contains("=unit1")
                && revenue.contains("=ADMOB") && revenue.contains("=REWARDEDVIDEO") && revenue.contains("retentionH=0"));
        // Value entries follow EventTracker's value-then-unit layout: 1.89 times for the rewarded
        // video revenue, 0.0 times for the native load.
        assertTrue(logs.get(1).msg, logs.get(1).msg.contains("unit1_REWARDEDVIDEO") && logs.get(1).msg.contains(" 1.89 times"));
        assertTrue(logs.get(3).msg, logs.get(3).msg.contains("unit2_NATIVE") && logs.get(3).msg.contains(" 0.0 times"));
        assertTrue(logs.get(4).msg, logs.get(4).msg.contains("pTvTCgjcgYvYCsQoopX77w") && logs.get(4).msg.contains("=FACEBOOK_ALT2"));
    }

    @Test
    public void appInfoKeepsInstallTimeAndAnswersForPermissionsAndPackages() {
        // Stored when the application started, before this test ran, so it is already positive.
        long stored = LocalStore.getInstance().getLong("9JeM4NIf6wiuj2jmE0wts9S7Lfr2f7XItlYOTHLJb+Y", 0);
        assertTrue(stored > 0);
        assertEquals(stored, AppInfo.getFirstInstallTime());
        // A second init must leave the first stored time unchanged.
        AppInfo.init(app, false);
        assertEquals(stored, AppInfo.getFirstInstallTime());
        assertSame(app, AppInfo.getApplication());
        assertEquals("Auto Blur", AppInfo.getAppName());

        assertFalse(AppInfo.hasPermission(app, Manifest.permission.CAMERA));
        // Robolectric grants the permission at runtime, so the same check now returns true.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(AppInfo.hasPermission(app, Manifest.permission.CAMERA));
        // The app's own package counts as installed; a made-up name does not.
        assertTrue(AppInfo.isPackageInstalled(app, PKG));
        assertFalse(AppInfo.isPackageInstalled(app, "com.example.absent"));
    }

    @Test
    public void dailyCounterKeepsCountsAndAStaleDateResetsThem() {
        DailyCounter counter = DailyCounter.getInstance();
        // The counters feed different readings: saveNetworkCount sets the per-network daily count,
        // and setNetworkCount sets the running total.
        counter.saveDailyCount(3);
        counter.saveNetworkCount(AdNetwork.ADMOB, 2);
        counter.setNetworkCount(AdNetwork.MOPUB, 7);
        counter.setRewardedVideoCount(1);
        assertEquals(3, counter.getDailyCount());
        assertEquals(2, counter.getDailyCountForNetwork(AdNetwork.ADMOB));
        assertEquals(7, counter.getTotalForNetwork(AdNetwork.MOPUB));
        assertEquals(1, counter.getRewardedVideoCount());

        // Overwrites the day stamp with a past day, as if the counts had been left over from an
        // earlier day.
        LocalStore.getInstance().putString(PKG + "_w65l6s4NcKgpi040HS3r4+uknYXge+9DFG2cqhVceTB", "2000-01-01");
        // Reading one network's daily count reports 0 but leaves the stored 2 in place, as the
        // next assertion shows.
        assertEquals(0, counter.getDailyCountForNetwork(AdNetwork.ADMOB));
        assertEquals(2, LocalStore.getInstance().getLong(PKG + "_CZhN4uiMKws8dGqNalNeeg_ADMOB", 0));
        // getDailyCount is the call that resets: after it, the stored network count, the MOPUB
        // total and the rewarded video count are all 0.
        assertEquals(0, counter.getDailyCount());
        assertEquals(0, LocalStore.getInstance().getLong(PKG + "_CZhN4uiMKws8dGqNalNeeg_ADMOB", 0));
        assertEquals(0, counter.getTotalForNetwork(AdNetwork.MOPUB));
        assertEquals(0, counter.getRewardedVideoCount());
        // A count saved after the reset holds, so the stale stamp no longer triggers a reset.
        counter.saveDailyCount(1);
        assertEquals(1, counter.getDailyCount());
    }
}
