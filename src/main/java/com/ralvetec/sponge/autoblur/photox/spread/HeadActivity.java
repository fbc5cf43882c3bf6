/*
 * Home screen that routes five buttons to other screens through `navigator`. Three of them (quick
 * blur, point blur, guide) first pass through `checkPermissions` with request codes 1, 2 and 3. If
 * any permission is missing, the click stops there and `onRequestPermissionsResult` picks the
 * destination again from the same code. Both ad holders are built in `onCreate`, used by every
 * navigation path including the back key, and released in `onDestroy`.
 */
package com.ralvetec.sponge.autoblur.photox.spread;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.adsdk.core.AdSize;
import com.ralvetec.sponge.autoblur.photox.R;
import com.ralvetec.sponge.autoblur.photox.util.ActivityHelper;
import com.ralvetec.sponge.autoblur.photox.ads.BannerAdHolder;
import com.ralvetec.sponge.autoblur.photox.ads.InterstitialManager;

import java.util.ArrayList;
import java.util.List;

public class HeadActivity extends AppCompatActivity {

	private final String mainInnerTag = "mainInner";
	private BannerAdHolder bannerAd = null;
	private final String mainIntTag = "mainInt";
	private InterstitialManager navigator = null;

	/**
	 * Every entry is checked on each guarded click, but only the ones not yet granted are
	 * requested.
	 */
	private static String[] permissions = {
			android.Manifest.permission.CAMERA,
			android.Manifest.permission.READ_EXTERNAL_STORAGE,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	/**
	 * Must run after `setContentView`, because the banner holder view is looked up in the inflated
	 * layout.
	 */
	private void initAds(){
		navigator = new InterstitialManager(this, mainIntTag);
		bannerAd = new BannerAdHolder(
				findViewById(R.id.banner_holder),
				mainInnerTag,
				AdSize.MEDIUM
		);
	}

	/**
	 * Returns true only when every entry in `permissions` is granted. Otherwise it requests just
	 * the missing ones under `code` and returns false, leaving navigation to the result callback.
	 * For example, if camera is granted and both storage permissions are not, a two-element array
	 * is requested.
	 */
	private boolean checkPermissions(final int code) {
		List<String> list = new ArrayList<>();
		for(String per : permissions){
			if (ContextCompat.checkSelfPermission(this, per)
					!= PackageManager.PERMISSION_GRANTED ){
				list.add(per);
			}
		}

		if(!list.isEmpty()){
			// `requestPermissions` needs a `String[]`, so the list is copied into an array of
			// exactly its size.
			String[] perAry = new String[list.size()];
			list.toArray(perAry);
			ActivityCompat.requestPermissions(this, perAry, code);
			return false;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_head);
		initAds();

		findViewById(R.id.quickblur).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Codes 1 and 2 must match the branches in `onRequestPermissionsResult`, or a
				// granted request would open the wrong screen.
				if(checkPermissions(1)) {
					navigator.showAdThenActivity(FastBlurActivity.class, true);
				}
			}
		});

		findViewById(R.id.pointblur).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checkPermissions(2)){
					navigator.showAdThenActivity(DropBlurActivity.class, true);
				}
			}
		});

		findViewById(R.id.guide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code 3 reaches the else branch there, as would any code other than 1 and 2.
				if(checkPermissions(3)){
					navigator.showAdThenActivity(LeadActivity.class, true);
				}
			}
		});

		findViewById(R.id.collection).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The collection screen is opened without any permission check.
				navigator.showAdThenActivity(EnshrineActivity.class, true);
			}
		});

		findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                ActivityHelper.launchPromo(HeadActivity.this);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Each field is destroyed at most once and then nulled, and the null checks skip any
		// holder that was never created.
		if(navigator != null){
			navigator.destroy();
			navigator = null;
		}
		if(bannerAd != null){
			bannerAd.destroy();
			bannerAd = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key `super.onKeyDown` is skipped, so the default back handling there does
		// not run. The close-confirm screen is passed to `navigator` instead.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			navigator.showAdThenActivity(CloseConfirmActivity.class, true);
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every requested permission must be granted. An empty array, from an interrupted request,
		// opens nothing. Code 1 opens quick blur, 2 opens point blur, and any other code opens the
		// guide.
		boolean granted = grantResults.length > 0;
		for(int result : grantResults){
			// `&=` keeps the flag false once any result is denied, so `[GRANTED, DENIED, GRANTED]`
			// ends false.
			granted &= result == PackageManager.PERMISSION_GRANTED;
		}
		if(granted){
			if(requestCode == 1){
				navigator.showAdThenActivity(FastBlurActivity.class, true);
			}else if (requestCode == 2){
				navigator.showAdThenActivity(DropBlurActivity.class, true);
			}else {
				navigator.showAdThenActivity(LeadActivity.class, true);
			}
		}
	}
}
