/*
 * Crop screen. It reads an image `Uri` and a boolean from the intent, has `BitmapScaler` scale the
 * image to the screen width and the screen height minus 102 pixels, and shows it in a
 * `CropImageView`. Ratio buttons switch the crop between free and fixed aspect ratios. Done writes
 * the crop into the static `croppedImage` and sets `RESULT_OK`, or `RESULT_CANCELED` when the crop
 * is null. The back button and back key finish without setting a result. Ad holders are created in
 * `onCreate` and released in `onDestroy`.
 */
package com.ralvetec.sponge.autoblur.photox.spread;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.adsdk.core.AdSize;
import com.ralvetec.sponge.autoblur.photox.R;
import com.ralvetec.sponge.autoblur.photox.util.BitmapScaler;
import com.ralvetec.sponge.autoblur.photox.ads.BannerAdHolder;
import com.ralvetec.sponge.autoblur.photox.ads.InterstitialManager;
import com.ralvetec.sponge.autoblur.photox.widget.CropImageView;

public class OrnamentActivity extends AppCompatActivity {

	private final String cropInnerTag = "cropInner";
	private BannerAdHolder bannerAd = null;
	private final String cropIntTag = "cropInt";
	private InterstitialManager navigator = null;

	/**
	 * Static, so its value outlives this activity and is shared with other code. It holds the
	 * scaled input while cropping and the crop result after done. Without a `key_uri` extra,
	 * whatever bitmap it already holds is shown.
	 */
	public static Bitmap croppedImage;
	private Uri imageUri;
	CropImageView cropView;
	Button customRatioButton, ratio1Button, ratio2Button, ratio3Button,
			ratio4Button, ratio5Button, ratio6Button, ratio7Button, ratio8Button,
			ratio9Button, ratio10Button, ratio11Button, ratio12Button, ratio13Button,
			ratio14Button, ratio15Button, squareButton;
	/**
	 * Read from the `from` extra, defaulting to false, and passed unchanged to
	 * `BitmapScaler.scaleBitmap`.
	 */
	private boolean fromFlag;

	private void initExtras(){
        //none
    }

	private void initAds(){
		navigator = new InterstitialManager(this, cropIntTag);
		bannerAd = new BannerAdHolder(
				findViewById(R.id.banner_holder),
				cropInnerTag,
				AdSize.SMALL
		);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ornament);

		cropView = findViewById(R.id.cropimage);
		customRatioButton = findViewById(R.id.cutom);
		squareButton = findViewById(R.id.square);
		ratio1Button = findViewById(R.id.ratio1);
		ratio2Button = findViewById(R.id.ratio2);
		ratio3Button = findViewById(R.id.ratio3);
		ratio4Button = findViewById(R.id.ratio4);
		ratio5Button = findViewById(R.id.ratio5);
		ratio6Button = findViewById(R.id.ratio6);
		ratio7Button = findViewById(R.id.ratio7);
		ratio8Button = findViewById(R.id.ratio8);
		ratio9Button = findViewById(R.id.ratio9);
		ratio10Button = findViewById(R.id.ratio10);
		ratio11Button = findViewById(R.id.ratio11);
		ratio12Button = findViewById(R.id.ratio12);
		ratio13Button = findViewById(R.id.ratio13);
		ratio14Button = findViewById(R.id.ratio14);
		ratio15Button = findViewById(R.id.ratio15);

		imageUri = getIntent().getParcelableExtra("key_uri");
		fromFlag = getIntent().getBooleanExtra("from", false);

		if(imageUri != null){
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Target size is the full screen width and the height minus 102 pixels. For example, a
			// 1080x1920 display gives 1080x1818.
			int optHeight = metrics.heightPixels - 102;
			croppedImage = BitmapScaler.scaleBitmap(fromFlag, this, imageUri, metrics.widthPixels, optHeight);
		}

		// With no `Uri` and no earlier value, this passes null to the view.
		cropView.setImageBitmap(croppedImage);

		// Called after `setContentView` so that the banner holder view exists.
		initAds();

		// Button names do not match their ratios. `squareButton` sets 1:1, `ratio1` 1:2, `ratio2`
		// 2:1, `ratio3` 2:3, `ratio4` 3:2 and `ratio5` 3:4. `ratio6` to `ratio15` set 3:5, 4:3,
		// 4:5, 4:7, 5:3, 5:4, 5:6, 5:7, 9:16 and 16:9.
		this.customRatioButton.setOnClickListener(new FreeRatioClickListener());
		this.squareButton.setOnClickListener(new Ratio11ClickListener());
		this.ratio1Button.setOnClickListener(new Ratio12ClickListener());
		this.ratio2Button.setOnClickListener(new Ratio21ClickListener());
		this.ratio3Button.setOnClickListener(new Ratio23ClickListener());
		this.ratio4Button.setOnClickListener(new Ratio32ClickListener());
		this.ratio5Button.setOnClickListener(new Ratio34ClickListener());
		// Every fixed-ratio button first turns the fixed flag on and then sets width and height.
		// Only the free button turns the flag off, and it sets no ratio.
		this.ratio6Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(3, 5);
			}
		});
		this.ratio7Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(4, 3);
			}
		});
		this.ratio8Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(4, 5);
			}
		});
		this.ratio9Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(4, 7);
			}
		});
		this.ratio10Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(5, 3);
			}
		});
		this.ratio11Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(5, 4);
			}
		});
		this.ratio12Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(5, 6);
			}
		});
		this.ratio13Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(5, 7);
			}
		});
		this.ratio14Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(9, 16);
			}
		});
		this.ratio15Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cropView.setFixedAspectRatio(true);
				cropView.setAspectRatio(16, 9);
			}
		});

		initExtras();

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is set here, so the caller gets the default `RESULT_CANCELED`, and
				// `croppedImage` still holds the scaled input.
				finish();
			}
		});

		findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The static field is overwritten even when the crop is null, so after a failed
				// crop it no longer holds the input image.
				croppedImage = cropView.getCroppedImage();
				if (croppedImage != null) {
					setResult(RESULT_OK);
				} else {
					// The application context is used so the toast can still show after `finish()`
					// ends this activity.
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.picUpImg), Toast.LENGTH_LONG).show();
					setResult(RESULT_CANCELED);
				}
				finish();
			}
		});

	}

	@Override
	protected void onDestroy() {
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
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Back finishes directly without calling `super`, with the same outcome as the back
			// button: no result is set.
			this.finish();
			return false;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Turns off the fixed ratio so the crop box can take any shape. The last ratio values are left
	 * untouched.
	 */
	class FreeRatioClickListener implements View.OnClickListener {
		public void onClick(View view) {
			cropView.setFixedAspectRatio(false);
		}
	}

	class Ratio34ClickListener implements View.OnClickListener {
		public void onClick(View view) {
			cropView.setFixedAspectRatio(true);
			cropView.setAspectRatio(3, 4);
		}
	}

	class Ratio32ClickListener implements View.OnClickListener {
		public void onClick(View view) {
			cropView.setFixedAspectRatio(true);
			cropView.setAspectRatio(3, 2);
		}
	}

	class Ratio23ClickListener implements View.OnClickListener {
		public void onClick(View view) {
			cropView.setFixedAspectRatio(true);
			cropView.setAspectRatio(2, 3);
		}
	}

	class Ratio21ClickListener implements View.OnClickListener {
		public void onClick(View view) {
			cropView.setFixedAspectRatio(true);
			cropView.setAspectRatio(2, 1);
		}
	}

	class Ratio12ClickListener implements View.OnClickListener {
		public void onClick(View view) {
			cropView.setFixedAspectRatio(true);
			cropView.setAspectRatio(1, 2);
		}
	}

	class Ratio11ClickListener implements View.OnClickListener {
		public void onClick(View view) {
			cropView.setFixedAspectRatio(true);
			cropView.setAspectRatio(1, 1);
		}
	}
}
