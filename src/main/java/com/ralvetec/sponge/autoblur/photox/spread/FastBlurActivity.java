/*
 * Runs a two-step flow driven by result codes. Pick opens the system content picker, its result is
 * sent to OrnamentActivity for cropping, and the crop, read from OrnamentActivity's static
 * croppedImage, passes through prepare into shown. Save writes shown as a PNG under a time-stamped
 * name. Subclasses change the outcome by overriding prepare, and can use shown and photo because
 * both are package-visible.
 */
package com.ralvetec.sponge.autoblur.photox.spread;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralvetec.sponge.autoblur.photox.R;
import com.ralvetec.sponge.autoblur.photox.util.BoxBlur;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Quick blur: a picked picture goes through the crop screen and comes back blurred as a whole.
 */
public class FastBlurActivity extends AppCompatActivity {

	/**
	 * The two request codes tell the picker's result apart from the crop screen's in
	 * onActivityResult.
	 */
	static final int PICK_REQUEST = 1;
	static final int CROP_REQUEST = 2;

	ImageView photo;
	/** The picture on show, and what Save writes. */
	Bitmap shown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blur);
		photo = findViewById(R.id.photo);

		findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				startActivityForResult(pick, PICK_REQUEST);
			}
		});

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel, from the picker or the crop screen, leaves the screen as it was.
		if (resultCode != RESULT_OK) {
			return;
		}
		// A picker result without a URI is dropped silently.
		if (requestCode == PICK_REQUEST && data != null && data.getData() != null) {
			Intent crop = new Intent(this, OrnamentActivity.class);
			// The crop screen receives the picked URI under key_uri and a from flag of false.
			crop.putExtra("key_uri", data.getData());
			crop.putExtra("from", false);
			startActivityForResult(crop, CROP_REQUEST);
		} else if (requestCode == CROP_REQUEST && OrnamentActivity.croppedImage != null) {
			shown = prepare(OrnamentActivity.croppedImage);
			photo.setImageBitmap(shown);
		}
	}

	/**
	 * The crop as this screen shows it: blurred as a whole.
	 */
	Bitmap prepare(Bitmap crop) {
		return BoxBlur.blur(crop, blurRadius(crop));
	}

	static int blurRadius(Bitmap picture) {
		// A thirtieth of the shorter side, never under 3: a 1200 by 900 picture gives 30, and a 60
		// by 60 picture gives 3.
		return Math.max(3, Math.min(picture.getWidth(), picture.getHeight()) / 30);
	}

	private void save() {
		if (shown == null) {
			Toast.makeText(this, R.string.picUpImg, Toast.LENGTH_LONG).show();
			return;
		}
		File folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// The millisecond time in the name keeps saves apart; PNG is lossless, so the quality of
		// 100 has no effect.
		File file = new File(folder, "blur_" + System.currentTimeMillis() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			shown.compress(Bitmap.CompressFormat.PNG, 100, out);
			Toast.makeText(this, getString(R.string.saved, file.getPath()), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(this, R.string.not_saved, Toast.LENGTH_LONG).show();
		}
	}
}
