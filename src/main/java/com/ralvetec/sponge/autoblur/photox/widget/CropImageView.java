/*
 * The crop window lives in the picture's pixel space; scale and the offsets map it to the view for
 * drawing and map touches back. ACTION_DOWN decides whether a gesture moves the window, resizes it
 * from a corner or is ignored. ACTION_MOVE applies the change measured from the previous touch
 * point, and any other action ends the gesture. Setting a bitmap or the fixed-ratio flag resets
 * the window, and getCroppedImage cuts the bitmap at the window's rounded bounds.
 */
package com.ralvetec.sponge.autoblur.photox.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture, fitted and centred, with a crop window over it. Dragging inside the window
 * moves it; dragging one of its corners resizes it, at the set ratio while that is fixed. The
 * window is kept in the picture's own pixels.
 */
public class CropImageView extends View {

	/**
	 * The smallest side, in picture pixels, that a corner drag can produce.
	 */
	private static final float MIN_SIZE = 16;

	private Bitmap bitmap;
	private final RectF window = new RectF();
	private boolean fixedAspectRatio;
	private int ratioWidth = 1, ratioHeight = 1;

	private final Paint shade = new Paint();
	private final Paint border = new Paint();
	/**
	 * The touch slop around each corner, 24 dp in view pixels; each touch divides it by the scale
	 * to get picture pixels.
	 */
	private final float cornerReach;
	// -1 while moving the window, 0 to 3 (top left, top right, bottom right, bottom left) while
	// resizing from that corner, and -2 when the touch missed the window.
	private int dragged = -2;
	private float lastX, lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shade.setColor(0x99000000);
		border.setColor(0xFFFFFFFF);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		cornerReach = 24 * getResources().getDisplayMetrics().density;
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		resetWindow();
	}

	public void setFixedAspectRatio(boolean fixed) {
		fixedAspectRatio = fixed;
		resetWindow();
	}

	/**
	 * With a free ratio the values are only stored; they take effect once
	 * setFixedAspectRatio(true) resets the window.
	 */
	public void setAspectRatio(int width, int height) {
		ratioWidth = width;
		ratioHeight = height;
		if (fixedAspectRatio) {
			resetWindow();
		}
	}

	/**
	 * The whole picture when the ratio is free, else the largest centred window of the ratio.
	 */
	private void resetWindow() {
		if (bitmap == null) {
			return;
		}
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		if (fixedAspectRatio) {
			// The widest window of the ratio that fits: for a 400 by 300 picture at 16:9, 300 * 16
			// / 9 is about 533, so cw is 400, ch is 225 and the top sits at 37.5.
			float cw = Math.min(w, h * ratioWidth / ratioHeight), ch = cw * ratioHeight / ratioWidth;
			window.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
		} else {
			window.set(0, 0, w, h);
		}
		invalidate();
	}

	/**
	 * The picture's pixels under the window, or null without a picture.
	 */
	public Bitmap getCroppedImage() {
		if (bitmap == null) {
			return null;
		}
		int left = Math.round(window.left), top = Math.round(window.top);
		// Width is capped so the rounded window can't run past the right edge, and kept at least 1
		// because createBitmap needs a positive size.
		int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(window.width())));
		int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(window.height())));
		return Bitmap.createBitmap(bitmap, left, top, width, height);
	}

	private float scale() {
		// Fit-centre scale, the smaller ratio: a 1000 by 500 picture in a 500 by 500 view gives
		// 0.5 and leaves 125 pixels above and below.
		return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
	}

	private float offsetX() {
		return (getWidth() - bitmap.getWidth() * scale()) / 2;
	}

	private float offsetY() {
		return (getHeight() - bitmap.getHeight() * scale()) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Before layout the width is 0, which would give a scale of 0.
		if (bitmap == null || getWidth() == 0) {
			return;
		}
		float scale = scale();
		canvas.save();
		canvas.translate(offsetX(), offsetY());
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, null);
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		// Four shade bands above, below, left and right of the window, drawn in picture pixels
		// under the same transform as the bitmap.
		canvas.drawRect(0, 0, w, window.top, shade);
		canvas.drawRect(0, window.bottom, w, h, shade);
		canvas.drawRect(0, window.top, window.left, window.bottom, shade);
		canvas.drawRect(window.right, window.top, w, window.bottom, shade);
		canvas.restore();
		// Drawn after restore, in view pixels, so the stroke keeps its dp width instead of scaling
		// with the picture.
		canvas.drawRect(offsetX() + window.left * scale, offsetY() + window.top * scale,
				offsetX() + window.right * scale, offsetY() + window.bottom * scale, border);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null || getWidth() == 0) {
			return false;
		}
		float scale = scale();
		// The touch in picture pixels.
		float x = (event.getX() - offsetX()) / scale, y = (event.getY() - offsetY()) / scale;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A touch inside the window starts a move; the corner test follows and overrides
				// it. When corners overlap on a tiny window, the last match wins, in the order top
				// left, top right, bottom right, bottom left.
				dragged = window.contains(x, y) ? -1 : -2;
				float reach = cornerReach / scale;
				float[][] corners = {{window.left, window.top}, {window.right, window.top},
						{window.right, window.bottom}, {window.left, window.bottom}};
				for (int i = 0; i < 4; i++) {
					if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
						dragged = i;
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragged == -1) {
					// The step is clamped to keep the window inside the picture: with left at 10,
					// a drag of -30 moves it only -10.
					float dx = Math.max(-window.left, Math.min(bitmap.getWidth() - window.right, x - lastX));
					float dy = Math.max(-window.top, Math.min(bitmap.getHeight() - window.bottom, y - lastY));
					window.offset(dx, dy);
				} else if (dragged >= 0) {
					resize(x, y);
				}
				invalidate();
				break;
			default:
				// UP, CANCEL and every other action end the gesture, so those events return false.
				dragged = -2;
		}
		// Stored on every event, so each MOVE applies only the change since the previous event.
		lastX = x;
		lastY = y;
		// Returning false on DOWN outside the window means no further events of that gesture reach
		// this view.
		return dragged != -2;
	}

	/**
	 * Moves the dragged corner to (x, y) while the opposite corner stays, within the picture.
	 */
	private void resize(float x, float y) {
		// Corners 0 and 3 are on the left and 0 and 1 on top; the opposite corner is the anchor
		// that stays put.
		boolean leftward = dragged == 0 || dragged == 3, upward = dragged < 2;
		float anchorX = leftward ? window.right : window.left;
		float anchorY = upward ? window.bottom : window.top;
		float maxWidth = leftward ? anchorX : bitmap.getWidth() - anchorX;
		float maxHeight = upward ? anchorY : bitmap.getHeight() - anchorY;
		// The size runs from the anchor to the touch, at least MIN_SIZE and at most the room
		// between the anchor and the picture's edge.
		float w = Math.min(maxWidth, Math.max(MIN_SIZE, leftward ? anchorX - x : x - anchorX));
		float h = Math.min(maxHeight, Math.max(MIN_SIZE, upward ? anchorY - y : y - anchorY));
		if (fixedAspectRatio) {
			// With a fixed ratio the width leads. If the height overshoots the room, it is capped
			// and the width recomputed: at 2:1 with w 300 and room 100, h is 150, then h becomes
			// 100 and w 200.
			h = w * ratioHeight / ratioWidth;
			if (h > maxHeight) {
				h = maxHeight;
				w = h * ratioWidth / ratioHeight;
			}
		}
		float left = leftward ? anchorX - w : anchorX, top = upward ? anchorY - h : anchorY;
		window.set(left, top, left + w, top + h);
	}
}
