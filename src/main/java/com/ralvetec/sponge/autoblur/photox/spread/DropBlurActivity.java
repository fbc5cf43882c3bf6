/*
 * Reuses the quick blur screen's picking, cropping and saving. It overrides only how the crop is
 * prepared, and adds a touch handler that blurs shown in place and redraws the photo.
 */
package com.ralvetec.sponge.autoblur.photox.spread;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.ralvetec.sponge.autoblur.photox.util.BoxBlur;

/**
 * Point blur: the crop comes back sharp, and each touch blurs a round spot around the finger.
 */
public class DropBlurActivity extends FastBlurActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Before a crop arrives there is nothing to blur, so the touch is passed on to the
				// view.
				if (shown == null) {
					return false;
				}
				// From view to picture coordinates, through the inverse of the image's matrix.
				Matrix toPicture = new Matrix();
				photo.getImageMatrix().invert(toPicture);
				// The padding comes off first because the image matrix places the picture inside
				// the view's padding.
				float[] point = {event.getX() - photo.getPaddingLeft(), event.getY() - photo.getPaddingTop()};
				toPicture.mapPoints(point);
				// The spot radius is a twelfth of the shorter side, never under 8: a 600 by 900
				// crop gives 50.
				int spot = Math.max(8, Math.min(shown.getWidth(), shown.getHeight()) / 12);
				BoxBlur.blurSpot(shown, Math.round(point[0]), Math.round(point[1]), spot, blurRadius(shown));
				photo.invalidate();
				return true;
			}
		});
	}

	@Override
	Bitmap prepare(Bitmap crop) {
		// A mutable ARGB copy, because blurSpot writes back into the bitmap with setPixels.
		return crop.copy(Bitmap.Config.ARGB_8888, true);
	}
}
