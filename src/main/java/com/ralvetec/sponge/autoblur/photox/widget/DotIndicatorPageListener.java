/*
 * Creates its dots in the constructor and must be added to a ViewPager as a page change listener
 * to follow swipes. onPageSelected recolours every dot, so a position outside the range leaves all
 * dots inactive.
 */
package com.ralvetec.sponge.autoblur.photox.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvetec.sponge.autoblur.photox.R;

/**
 * Puts one dot a page into the layout and colours the current page's dot apart from the others.
 */
public class DotIndicatorPageListener extends ViewPager.SimpleOnPageChangeListener {

	private final View[] dots;
	private final int activeColor, inactiveColor;

	public DotIndicatorPageListener(Context context, LinearLayout layout, int count) {
		activeColor = ContextCompat.getColor(context, R.color.dot_active);
		inactiveColor = ContextCompat.getColor(context, R.color.dot_inactive);
		// Square dots 10 dp wide with a 5 dp margin on each side, so neighbours sit 10 dp apart.
		int size = (int) (10 * context.getResources().getDisplayMetrics().density);
		dots = new View[count];
		for (int i = 0; i < count; i++) {
			dots[i] = new View(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, size / 2, size / 2, size / 2);
			layout.addView(dots[i], params);
		}
		// The first page starts marked, before any swipe.
		onPageSelected(0);
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < dots.length; i++) {
			dots[i].setBackgroundColor(i == position ? activeColor : inactiveColor);
		}
	}
}
