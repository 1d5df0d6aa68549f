/*
 * Feeds a ViewPager from a fixed list of ImageViews. Each page's key object is the view itself, so
 * isViewFromObject compares identity, instantiateItem adds the list's view to the container, and
 * destroyItem removes it again.
 */
package com.velravik.cloud.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner pages describing the cloud services, one image a page.
 */
public class ClounDesAdapter extends PagerAdapter {

	private final List<ImageView> mImages;

	public ClounDesAdapter(Context context, List<ImageView> images) {
		mImages = images;
	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = mImages.get(position);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
