/*
 * Checks the main screen. It covers the banner, how each button starts its screen depending on
 * held permissions, the handling of permission answers, the collection and store icon, and the
 * back key's quit confirmation. Each test gets a fresh HeadActivity from the field initialisers.
 * next() pops the next started intent and gives its class name, or null when none is queued, so
 * successive calls walk the starts in order.
 */
package com.ralvetec.sponge.autoblur.photox.spread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvetec.sponge.autoblur.photox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HeadActivityTest {

    /**
     * The permissions the blur and guide buttons need; indexes 1 and 2 are the storage pair asked
     * for when only CAMERA is held.
     */
    private static final String[] ALL = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * JUnit makes a new instance per test method, so each test starts from a freshly set-up
     * activity and shadow.
     */
    private final HeadActivity activity = Robolectric.buildActivity(HeadActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    private String next() {
        Intent intent = shadow.getNextStartedActivity();
        // getComponent is null for an implicit intent, so intents like the store link are read
        // with getNextStartedActivity directly instead.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void opensWithMediumBanner() {
        ViewGroup holder = activity.findViewById(R.id.banner_holder);
        TextView banner = (TextView) holder.getChildAt(0);
        assertEquals("mainInner", banner.getText().toString());
        // 250 dp in pixels is 250 times density; the delta of 1 allows for rounding to whole
        // pixels.
        assertEquals(250 * activity.getResources().getDisplayMetrics().density, banner.getHeight(), 1);
    }

    @Test
    public void withPermissionsHeldButtonsOpenTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        activity.findViewById(R.id.quickblur).performClick();
        assertEquals(FastBlurActivity.class.getName(), next());
        activity.findViewById(R.id.pointblur).performClick();
        assertEquals(DropBlurActivity.class.getName(), next());
        activity.findViewById(R.id.guide).performClick();
        assertEquals(LeadActivity.class.getName(), next());
        // Null means no permission request was made at all.
        assertNull(shadow.getLastRequestedPermission());
    }

    @Test
    public void missingPermissionsAreAskedAndAGrantOpensTheScreen() {
        // With only CAMERA held, the two storage permissions are the ones asked for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Request code per button, in order: 1 quick blur, 2 point blur, 3 guide; the answer's
        // code is what picks the screen to open.
        int[] codes = {1, 2, 3};
        int[] buttons = {R.id.quickblur, R.id.pointblur, R.id.guide};
        Class<?>[] screens = {FastBlurActivity.class, DropBlurActivity.class, LeadActivity.class};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent ask = shadow.getNextStartedActivity();
            // Robolectric records a permission request as a started activity carrying the
            // platform's request-permissions action.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            assertEquals(codes[i], request.requestCode);
            assertArrayEquals(new String[]{ALL[1], ALL[2]}, request.requestedPermissions);
            // The answer comes back as the system gives it.
            shadow.receiveResult(ask, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{0, 0}));
            // Both results are 0, which is PackageManager.PERMISSION_GRANTED, so the screen for
            // this request code opens.
            assertEquals(screens[i].getName(), next());
        }
    }

    @Test
    public void anyDenialOrEmptyAnswerOpensNothing() {
        // Called directly, with no request made; a denial in any position, or the empty arrays
        // given for an interrupted request, must open nothing.
        activity.onRequestPermissionsResult(1, ALL, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        activity.onRequestPermissionsResult(3, ALL, new int[]{0, PackageManager.PERMISSION_DENIED, 0});
        assertNull(next());
    }

    @Test
    public void collectionOpensWithoutACheckAndIconOpensTheStorePage() {
        // The collection opens with no permission check, so no request is recorded.
        activity.findViewById(R.id.collection).performClick();
        assertEquals(EnshrineActivity.class.getName(), next());
        assertNull(shadow.getLastRequestedPermission());

        activity.findViewById(R.id.icon).performClick();
        Intent store = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is a market URI built from the app's package name.
        assertEquals("market://details?id=com.ralvetec.sponge.autoblur.photox", store.getDataString());
    }

    @Test
    public void backOpensTheQuitConfirmationWhoseYesClosesTheAppAndNoReturns() {
        // Back is handled but returns false; the activity stays open and starts the confirmation
        // instead of finishing.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        assertEquals(CloseConfirmActivity.class.getName(), next());

        // The Confirm subclass is built directly so that a call to finishAffinity can be observed.
        Confirm confirm = Robolectric.buildActivity(Confirm.class).setup().get();
        confirm.findViewById(R.id.no).performClick();
        assertTrue(confirm.isFinishing());
        assertFalse(confirm.closedApp);

        confirm = Robolectric.buildActivity(Confirm.class).setup().get();
        confirm.findViewById(R.id.yes).performClick();
        // Only Yes reaches finishAffinity; No just finishes the confirmation.
        assertTrue(confirm.closedApp);
    }

    /** Notes whether the whole app was closed. */
    public static class Confirm extends CloseConfirmActivity {
        /**
         * Set only by the override below.
         */
        boolean closedApp;

        @Override
        public void finishAffinity() {
            closedApp = true;
            // The real finishAffinity still runs after the flag is set.
            super.finishAffinity();
        }
    }
}
