/*
 * Starts the requested screen from the activity it was made with. destroy drops that activity, and
 * after it no screen can be started.
 */
package com.ralvetec.sponge.autoblur.photox.ads;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the ad network's interstitials, which this build does not have: no ad ever loads,
 * so the next screen opens at once and the current one stays open.
 */
public class InterstitialManager {

	private Activity activity;

	public InterstitialManager(Activity activity, String tag) {
		this.activity = activity;
	}

	public void showAdThenActivity(Class<?> activityClass, boolean showAd) {
		activity.startActivity(new Intent(activity, activityClass));
	}

	public void destroy() {
		activity = null;
	}
}
