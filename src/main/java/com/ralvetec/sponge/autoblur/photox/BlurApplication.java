/*
 * Application subclass whose only work is a single AppInfo.init call with the flag false, made
 * after the platform's own setup.
 */
package com.ralvetec.sponge.autoblur.photox;

import android.app.Application;

import com.adsdk.core.AppInfo;

/**
 * Readies the ad SDK before any screen opens.
 */
public class BlurApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppInfo.init(this, false);
	}
}
