/*
 * Static helpers for sending the user from an activity to another app.
 */
package com.ralvetec.sponge.autoblur.photox.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActivityHelper {

	/**
	 * Opens this app's own page in the app store.
	 */
	public static void launchPromo(Activity activity) {
		// A market: URI carrying this app's package as its id.
		Uri page = Uri.parse("market://details?id=" + activity.getPackageName());
		activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
	}
}
