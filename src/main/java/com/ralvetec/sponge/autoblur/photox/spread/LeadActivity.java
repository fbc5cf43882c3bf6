/*
 * Tutorial screen that pages through the images from `TutorialPagerAdapter`, with a dot indicator
 * kept in step by `DotIndicatorPageListener`. The skip button hands `DropBlurActivity` to
 * `navigator`, and the back key hands it `HeadActivity`. Ad holders are created in `onCreate` and
 * released in `onDestroy`.
 */
package com.ralvetec.sponge.autoblur.photox.spread;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.adsdk.core.AdSize;
import com.ralvetec.sponge.autoblur.photox.R;
import com.ralvetec.sponge.autoblur.photox.ads.BannerAdHolder;
import com.ralvetec.sponge.autoblur.photox.ads.InterstitialManager;
import com.ralvetec.sponge.autoblur.photox.widget.DotIndicatorPageListener;

public class LeadActivity extends AppCompatActivity {

    private final String guideInnerTag = "guideInner";
    private BannerAdHolder bannerAd = null;
    private final String guideIntTag = "guideInt";
	private InterstitialManager navigator = null;

    ViewPager pager;
    TutorialPagerAdapter adapter;

    /**
     * Must follow `setContentView`, since the banner holder is found in the inflated layout.
     */
    private void initAds(){
        navigator = new InterstitialManager(this, guideIntTag);
        bannerAd = new BannerAdHolder(
                findViewById(R.id.banner_holder),
                guideInnerTag,
                AdSize.SMALL
        );
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lead);
		pager = findViewById(R.id.vp);
		LinearLayout ll = findViewById(R.id.dot_horizontal);
		initAds();

		adapter = new TutorialPagerAdapter(this);
		pager.setAdapter(adapter);
		// The dot count comes from `adapter.getCount()`, so the indicator always has one dot per
		// page image (five here).
		pager.addOnPageChangeListener(new DotIndicatorPageListener(this, ll, adapter.getCount()));

	    findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.showAdThenActivity(DropBlurActivity.class, true);
            }
        });
	}

	@Override
	protected void onDestroy() {
        // Null checks and nulling keep each holder from being destroyed twice or while missing.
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
		// `super.onKeyDown` is not called for back, so the default handling is bypassed in favour
		// of returning to `HeadActivity` through `navigator`.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			navigator.showAdThenActivity(HeadActivity.class, true);
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
