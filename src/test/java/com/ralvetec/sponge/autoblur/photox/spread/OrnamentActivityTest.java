/*
 * Tests the crop screen, which opens on an image Uri in "key_uri" and scales the picture into its
 * crop view. The scaled bitmap is kept in the static OrnamentActivity.croppedImage; ratio buttons
 * fix the window's aspect, and touch drags move or resize the window. Done replaces croppedImage
 * with the pixels under the window and finishes with RESULT_OK, while back or a missing picture
 * cancel. picture() makes gradients whose colours encode coordinates, so crop offsets are checked
 * by comparing single pixels.
 */
package com.ralvetec.sponge.autoblur.photox.spread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import com.ralvetec.sponge.autoblur.photox.R;
import com.ralvetec.sponge.autoblur.photox.widget.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OrnamentActivityTest {

    /** Writes a PNG whose pixel (x, y) has red x and green y, and gives its Uri. */
    static Uri picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The % 256 keeps each channel in one byte, so pictures past 256 pixels repeat;
                // column 300 gets red 44, the same as column 44.
                bitmap.setPixel(x, y, 0xFF000000 | (x % 256) << 16 | (y % 256) << 8);
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        // Every call writes the same file, so a later picture overwrites the earlier one behind
        // its Uri.
        File file = new File(context.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static OrnamentActivity start(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrnamentActivity.class);
        // A null uri puts a null extra, which the no-picture test relies on.
        return Robolectric.buildActivity(OrnamentActivity.class, intent.putExtra("key_uri", uri)).setup().get();
    }

    @Test
    public void showsThePictureScaledAndDoneGivesThePixelsUnderTheWindow() throws Exception {
        OrnamentActivity activity = start(picture(200, 1000));
        Bitmap input = OrnamentActivity.croppedImage;
        // The picture is scaled to the box height, the screen height less 102 pixels, keeping
        // 200:1000; a box of 698 gives a width of round(139.6) = 140.
        int boxHeight = activity.getResources().getDisplayMetrics().heightPixels - 102;
        assertEquals(boxHeight, input.getHeight());
        assertEquals(Math.round(200f * boxHeight / 1000), input.getWidth());

        // A square window on this tall picture is width by width, centred vertically.
        activity.findViewById(R.id.square).performClick();
        activity.findViewById(R.id.done).performClick();
        Bitmap crop = OrnamentActivity.croppedImage;
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals(input.getWidth(), crop.getWidth());
        assertEquals(input.getWidth(), crop.getHeight());
        // With the 698 by 140 example, top = (698 - 140) / 2 = 279.
        int top = (input.getHeight() - input.getWidth()) / 2;
        assertEquals(input.getPixel(0, top), crop.getPixel(0, 0));
        // Pixel (5, 9) of the crop equals (5, top + 9) of the input, so pixels are copied with no
        // scaling.
        assertEquals(input.getPixel(5, top + 9), crop.getPixel(5, 9));
    }

    @Test
    public void eachRatioButtonGivesAWindowOfItsRatio() throws Exception {
        OrnamentActivity activity = start(picture(600, 600));
        int[] ids = {R.id.square, R.id.ratio1, R.id.ratio2, R.id.ratio3, R.id.ratio4, R.id.ratio5,
                R.id.ratio6, R.id.ratio7, R.id.ratio8, R.id.ratio9, R.id.ratio10, R.id.ratio11,
                R.id.ratio12, R.id.ratio13, R.id.ratio14, R.id.ratio15};
        for (int id : ids) {
            Button button = activity.findViewById(id);
            button.performClick();
            // Each label reads "w:h", so its two numbers give the expected ratio; 0.02 allows for
            // rounding the window to whole pixels.
            String[] ratio = button.getText().toString().split(":");
            // getCroppedImage reads the window without pressing done, so croppedImage stays the
            // input throughout the loop.
            Bitmap crop = activity.cropView.getCroppedImage();
            assertEquals(button.getText().toString(), Float.parseFloat(ratio[0]) / Float.parseFloat(ratio[1]),
                    (float) crop.getWidth() / crop.getHeight(), 0.02);
        }
        activity.findViewById(R.id.cutom).performClick();
        // The custom button gives back the whole picture, so the window matches croppedImage,
        // which still holds the input.
        assertEquals(OrnamentActivity.croppedImage.getWidth(), activity.cropView.getCroppedImage().getWidth());
        assertEquals(OrnamentActivity.croppedImage.getHeight(), activity.cropView.getCroppedImage().getHeight());
    }

    private static void drag(CropImageView view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp, and the move jumps straight to the end point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void dragMovesTheWindowAndACornerResizesItAtTheFixedRatio() throws Exception {
        OrnamentActivity activity = start(picture(200, 200));
        CropImageView view = activity.cropView;
        Bitmap input = OrnamentActivity.croppedImage;
        // Fit-centre mapping, as in the blur test: picture point p lies at left + p * scale on the
        // view.
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 200f);
        float left = (view.getWidth() - 200 * scale) / 2, top = (view.getHeight() - 200 * scale) / 2;

        // Free: shrink from the top left corner to (50, 40), then move the window by (-20, -30).
        drag(view, left, top, left + 50 * scale, top + 40 * scale);
        // The grab at (100, 100) is inside the window now spanning (50, 40) to (200, 200); moving
        // by (-20, -30) puts its top left at (30, 10).
        drag(view, left + 100 * scale, top + 100 * scale, left + 80 * scale, top + 70 * scale);
        Bitmap crop = view.getCroppedImage();
        // 200 - 50 = 150 wide and 200 - 40 = 160 high, with one pixel of rounding allowed.
        assertEquals(150, crop.getWidth(), 1);
        assertEquals(160, crop.getHeight(), 1);
        assertEquals(input.getPixel(30, 10), crop.getPixel(0, 0));

        // 2:1 fixed: the window starts at 200 x 100; pulling the bottom right corner keeps 2:1.
        activity.findViewById(R.id.ratio2).performClick();
        // The corner goes to (120, 140); the width becomes 120 and the height follows the ratio as
        // 60 rather than 90, while the top left stays (0, 50).
        drag(view, left + 200 * scale, top + 150 * scale, left + 120 * scale, top + 140 * scale);
        crop = view.getCroppedImage();
        assertEquals(120, crop.getWidth(), 1);
        assertEquals(60, crop.getHeight(), 1);
        assertEquals(input.getPixel(0, 50), crop.getPixel(0, 0));
    }

    @Test
    public void withoutAPictureDoneAsksForOneAndCancels() {
        // Cleared first, because the static field still holds the bitmap of any earlier test.
        OrnamentActivity.croppedImage = null;
        OrnamentActivity activity = start(null);
        activity.findViewById(R.id.done).performClick();
        assertEquals(activity.getString(R.string.picUpImg), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Still null, so the cancel path never set it.
        assertNull(OrnamentActivity.croppedImage);
    }

    @Test
    public void backButtonAndBackKeyCancel() throws Exception {
        OrnamentActivity activity = start(picture(50, 50));
        // The back button and the back key both finish the screen with RESULT_CANCELED.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        activity = start(picture(50, 50));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
