/*
 * Supplies `ViewPager` pages, one `ImageView` per drawable in `pageImages`, so the page count is
 * that array's length (five). Views are built on demand in `instantiateItem` and removed in
 * `destroyItem`, and `pageViews` holds the ones currently created.
 */
package com.ralvetec.sponge.autoblur.photox.spread;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvetec.sponge.autoblur.photox.R;

import java.util.ArrayList;
import java.util.List;

public class TutorialPagerAdapter extends PagerAdapter {

    Context context;
    List<View> pageViews;

    int[] pageImages = {
            R.drawable.quickblur1,
            R.drawable.quickblur2,
            R.drawable.pointblur1,
            R.drawable.pointblur2,
            R.drawable.pointblur3,
    };

    public TutorialPagerAdapter(Context context){
        this.context = context;
        pageViews = new ArrayList<>();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the `ImageView` that `instantiateItem` returned for this position, which
        // is why the cast holds.
        container.removeView((View)object);
        pageViews.remove(object);
    }

    @Override
    public int getCount() {
        return pageImages.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because `instantiateItem` returns the page view itself as its
        // key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // `FIT_XY` stretches the image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(pageImages[position]);
        container.addView(imageView);
        pageViews.add(imageView);
        return imageView;
    }
}
