/*
 * Drives the two blur screens end to end under Robolectric. pickAndCrop grants permissions,
 * presses a main-screen button, builds the started screen, answers its picture request with a
 * generated gradient PNG, runs OrnamentActivity on the crop intent and feeds its result code back.
 * The crop comes back through the static OrnamentActivity.croppedImage, which the tests compare
 * with the shown bitmap. Further tests check that saving writes one file to the external Pictures
 * folder that the collection screen lists, and they cover a cancelled pick and an empty
 * collection.
 */
package com.ralvetec.sponge.autoblur.photox.spread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralvetec.sponge.autoblur.photox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BlurScreensTest {

    /** Opens the screen from the main screen's button, picks a picture and crops it whole. */
    private static <T extends FastBlurActivity> T pickAndCrop(int button, Class<T> screen) throws Exception {
        // All three are granted first, so the main screen's button starts the blur screen at once
        // instead of asking for permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HeadActivity head = Robolectric.buildActivity(HeadActivity.class).setup().get();
        head.findViewById(button).performClick();
        // The screen is built from the intent the main screen actually started, so it gets
        // whatever the button put in that intent.
        T activity = Robolectric.buildActivity(screen, shadowOf(head).getNextStartedActivity()).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.pick).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A 100 x 100 picture whose red is the column and green the row, so a pixel's colour says
        // where it came from.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(OrnamentActivityTest.picture(100, 100)));

        Intent crop = shadow.getNextStartedActivity();
        // The default of true makes the check fail both when "from" is true and when it is
        // missing.
        assertFalse(crop.getBooleanExtra("from", true));
        OrnamentActivity ornament = Robolectric.buildActivity(OrnamentActivity.class, crop).setup().get();
        // Done with no window change crops the whole picture; the result is passed back with null
        // data, so the blur screen can get the crop only from OrnamentActivity.croppedImage.
        ornament.findViewById(R.id.done).performClick();
        shadow.receiveResult(crop, shadowOf(ornament).getResultCode(), null);
        return activity;
    }

    private static Bitmap shown(FastBlurActivity activity) {
        // The casts assume the photo holds a BitmapDrawable; with nothing shown, getDrawable is
        // null and this throws.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.photo)).getDrawable()).getBitmap();
    }

    @Test
    public void quickBlurShowsTheCropBlurredAndSaveWritesItForTheCollection() throws Exception {
        FastBlurActivity activity = pickAndCrop(R.id.quickblur, FastBlurActivity.class);
        Bitmap crop = OrnamentActivity.croppedImage, shown = shown(activity);
        // Only the width is compared; the colour checks below tell a blurred copy from the crop
        // itself.
        assertEquals(crop.getWidth(), shown.getWidth());
        // Red rises one step a column, so a box blur keeps it in the middle but flattens the edge.
        assertEquals(crop.getPixel(50, 50), shown.getPixel(50, 50));
        assertNotEquals(crop.getPixel(0, 50), shown.getPixel(0, 50));

        activity.findViewById(R.id.save).performClick();
        // The count of 1 relies on the Pictures folder holding nothing but this save.
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        // The toast is the saved string formatted with the written file's path.
        assertEquals(activity.getString(R.string.saved, saved[0].getPath()), ShadowToast.getTextOfLatestToast());

        // A new collection screen reads the folder during setup, so it sees the file just written.
        EnshrineActivity collection = Robolectric.buildActivity(EnshrineActivity.class).setup().get();
        assertEquals(1, ((ListView) collection.findViewById(R.id.pictures)).getAdapter().getCount());
    }

    @Test
    public void pointBlurShowsTheCropSharpAndATouchBlursASpotThere() throws Exception {
        DropBlurActivity activity = pickAndCrop(R.id.pointblur, DropBlurActivity.class);
        Bitmap shown = shown(activity);
        // Before any touch the point-blur screen shows the crop unchanged.
        assertEquals(OrnamentActivity.croppedImage.getPixel(0, 0), shown.getPixel(0, 0));

        // A touch on (2, 10) of the picture blurs the edge there: the box blur leaves the inside of
        // the picture's gradients as it is.
        ImageView photo = activity.findViewById(R.id.photo);
        // The photo shows the 100 x 100 picture fit-centred: scale is the smaller ratio, and the
        // offsets centre it; a 400 x 600 view gives scale 4, x = 0 + 8 = 8 and y = 100 + 40 = 140.
        float scale = Math.min(photo.getWidth() / 100f, photo.getHeight() / 100f);
        float x = (photo.getWidth() - 100 * scale) / 2 + 2 * scale, y = (photo.getHeight() - 100 * scale) / 2 + 10 * scale;
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the blur must happen on the down event alone.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // shown was fetched before the touch, so this difference means the same bitmap object was
        // changed in place.
        assertNotEquals(OrnamentActivity.croppedImage.getPixel(0, 10), shown.getPixel(0, 10));
        // (0, 60) is 50 rows and (60, 10) 58 columns from the touch, outside the blurred spot, so
        // both keep the crop's colours.
        assertEquals(OrnamentActivity.croppedImage.getPixel(0, 60), shown.getPixel(0, 60));
        assertEquals(OrnamentActivity.croppedImage.getPixel(60, 10), shown.getPixel(60, 10));
    }

    @Test
    public void aCancelLeavesTheScreenAndSaveWithNothingShownAsksForAPicture() {
        // Built on its own, with no intent from the main screen and no permissions granted.
        FastBlurActivity activity = Robolectric.buildActivity(FastBlurActivity.class).setup().get();
        activity.findViewById(R.id.pick).performClick();
        // A cancelled pick brings no crop screen and leaves the photo empty.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(((ImageView) activity.findViewById(R.id.photo)).getDrawable());

        activity.findViewById(R.id.save).performClick();
        // Save with nothing shown does not write; it only toasts the picUpImg text.
        assertEquals(activity.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectionListsNewestFirstAndSaysWhenEmpty() throws Exception {
        EnshrineActivity collection = Robolectric.buildActivity(EnshrineActivity.class).setup().get();
        assertEquals(View.VISIBLE, collection.findViewById(R.id.empty).getVisibility());

        File folder = collection.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File older = new File(folder, "a.png"), newer = new File(folder, "b.png");
        // Both files are empty, so only their modification times tell them apart: b.png (2000)
        // must come before a.png (1000).
        assertTrue(older.createNewFile() && newer.createNewFile());
        older.setLastModified(1000);
        newer.setLastModified(2000);
        // Rebuilt because the list is read during setup, and the first instance still holds the
        // empty folder.
        collection = Robolectric.buildActivity(EnshrineActivity.class).setup().get();
        ListView list = collection.findViewById(R.id.pictures);
        // The adapter's items are the File objects themselves.
        assertEquals(newer, list.getAdapter().getItem(0));
        assertEquals(View.GONE, collection.findViewById(R.id.empty).getVisibility());
    }
}
