/*
 * Reads the app's external pictures folder once in onCreate, sorts its files by modification time,
 * and shows each one as a full-width image in a list. The layout's empty view takes over when
 * there are no files. The list does not refresh while the screen stays open.
 */
package com.ralvetec.sponge.autoblur.photox.spread;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralvetec.sponge.autoblur.photox.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Collection: the saved pictures, newest first, or a short text when there are none.
 */
public class EnshrineActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enshrine);

		File[] found = getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
		// listFiles gives null when the folder can't be listed; an empty array is used instead, so
		// the list shows its empty view.
		final File[] pictures = found == null ? new File[0] : found;
		Arrays.sort(pictures, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// The arguments are swapped so later times come first: files stamped 200 and 100
				// sort as 200, then 100.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});

		ListView list = findViewById(R.id.pictures);
		list.setEmptyView(findViewById(R.id.empty));
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return pictures.length;
			}

			@Override
			public Object getItem(int position) {
				return pictures[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row can be cast safely, because this adapter only ever creates
				// ImageViews.
				ImageView view = convertView != null ? (ImageView) convertView : new ImageView(EnshrineActivity.this);
				view.setAdjustViewBounds(true);
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				// Each row decodes its whole file at full size every time it is bound; a file that
				// doesn't decode gives null and an empty row.
				view.setImageBitmap(BitmapFactory.decodeFile(pictures[position].getPath()));
				return view;
			}
		});
	}
}
