/*
 * Wires the two buttons of its layout: one ends this screen together with the app's screens
 * beneath it in the task, the other returns to the screen below.
 */
package com.ralvetec.sponge.autoblur.photox.spread;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralvetec.sponge.autoblur.photox.R;

/**
 * Asks before the app closes: Yes closes every screen of the app, No just this question.
 */
public class CloseConfirmActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_close_confirm);

		findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finishAffinity finishes this activity and every activity below it in the current
				// task that shares its affinity.
				finishAffinity();
			}
		});

		findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
