/*
 * Loads a picture from a content URI and caps its size in one step, so callers get a bitmap no
 * larger than the box they ask for.
 */
package com.ralvetec.sponge.autoblur.photox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class BitmapScaler {

	/**
	 * Reads the picture through the ContentResolver and scales it down to fit within maxWidth by
	 * maxHeight, aspect kept; a picture that fits already is returned as read. Null when it can't
	 * be read. Nothing gives the from flag a meaning yet, so it changes nothing.
	 */
	public static Bitmap scaleBitmap(boolean from, Context context, Uri uri, int maxWidth, int maxHeight) {
		Bitmap bitmap;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		// The tighter ratio wins: fitting 4000 by 3000 into 1000 by 1000 gives min(0.25, 0.33) =
		// 0.25, so the result is 1000 by 750.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		// Clamped to 1 so a very thin picture never rounds down to a side of zero.
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
