/*
 * blur and blurSpot both copy pixels into an int array, run the shared two-pass blur on it and
 * write the result back. blurSpot limits the work to the square around the spot and keeps blurred
 * values only inside the circle. The pass is written against a line stride and a pixel step, so
 * one routine serves both rows and columns.
 */
package com.ralvetec.sponge.autoblur.photox.util;

import android.graphics.Bitmap;

/**
 * A plain box blur over a bitmap's pixels: each pixel becomes the mean of the (2r+1) x (2r+1)
 * square around it, taken as a horizontal then a vertical pass, edges clamped.
 */
public class BoxBlur {

	/**
	 * Returns a blurred, mutable copy of the whole picture.
	 */
	public static Bitmap blur(Bitmap source, int radius) {
		int w = source.getWidth(), h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		blur(pixels, w, h, radius);
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * Blurs, in place, the round spot of the given radius around (cx, cy) of a mutable bitmap.
	 */
	public static void blurSpot(Bitmap bitmap, int cx, int cy, int spotRadius, int radius) {
		// The square is widened by the blur radius on each side, so pixels at the spot's rim
		// average over real neighbours rather than a clamped edge.
		int left = Math.max(0, cx - spotRadius - radius), top = Math.max(0, cy - spotRadius - radius);
		int right = Math.min(bitmap.getWidth(), cx + spotRadius + radius + 1);
		int bottom = Math.min(bitmap.getHeight(), cy + spotRadius + radius + 1);
		int w = right - left, h = bottom - top;
		if (w <= 0 || h <= 0) {
			return;
		}
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, left, top, w, h);
		// The blur runs on a copy, so pixels outside the circle keep their original values when
		// the region is written back.
		int[] blurred = pixels.clone();
		blur(blurred, w, h, radius);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int dx = left + x - cx, dy = top + y - cy;
				if (dx * dx + dy * dy <= spotRadius * spotRadius) {
					pixels[y * w + x] = blurred[y * w + x];
				}
			}
		}
		bitmap.setPixels(pixels, 0, w, left, top, w, h);
	}

	static void blur(int[] pixels, int w, int h, int radius) {
		int[] rows = new int[pixels.length];
		// Rows are h lines starting w apart with pixels 1 apart; columns are w lines starting 1
		// apart with pixels w apart. For example, in a 4 by 3 image, column 2 is indices 2, 6 and
		// 10.
		pass(pixels, rows, h, w, w, 1, radius);
		pass(rows, pixels, w, h, 1, w, radius);
	}

	/**
	 * Averages each of the lines (starting lineStep apart, their pixels step apart) over a window
	 * of radius pixels either side, channel by channel.
	 */
	private static void pass(int[] src, int[] dst, int lines, int length, int lineStep, int step, int radius) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
				long a = 0, r = 0, g = 0, b = 0;
				for (int j = from; j <= to; j++) {
					int c = src[base + j * step];
					// The unsigned shift keeps alpha in 0 to 255; the other channels are masked
					// after a signed shift.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
				}
				// The window shrinks at the edges: with radius 2, pixel 0 averages pixels 0 to 2,
				// so n is 3 and the division never sees zero.
				int n = to - from + 1;
				dst[base + i * step] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
			}
		}
	}
}
