/*
 * Adds one view to the given container when constructed and removes it in destroy; the two calls
 * bracket its life. After destroy both references are cleared, so the holder is spent and must not
 * be destroyed again.
 */
package com.ralvetec.sponge.autoblur.photox.ads;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.adsdk.core.AdSize;

/**
 * Stand-in for the ad network's banner, which this build does not have: the holder gets a plain
 * placeholder of the size's height that shows the banner's tag.
 */
public class BannerAdHolder {

	private ViewGroup holder;
	private TextView banner;

	public BannerAdHolder(ViewGroup holder, String tag, AdSize size) {
		this.holder = holder;
		float density = holder.getResources().getDisplayMetrics().density;
		// Heights are in dp: at a density of 2, MEDIUM is 500 pixels tall and SMALL 100.
		int height = (int) ((size == AdSize.MEDIUM ? 250 : 50) * density);
		banner = new TextView(holder.getContext());
		banner.setText(tag);
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.DKGRAY);
		banner.setBackgroundColor(Color.LTGRAY);
		holder.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	public void destroy() {
		holder.removeView(banner);
		banner = null;
		holder = null;
	}
}
