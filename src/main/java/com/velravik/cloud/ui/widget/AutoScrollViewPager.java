/*
 * Advances the pager with a loop on a main-thread Handler. startAutoScroll posts mScrollTask after
 * the interval; each run moves one page forward, wrapping by modulo, and posts itself again while
 * mRunning is true. A page change listener added in the constructor keeps the indicator views in
 * step, whether the page was changed by the timer or by a swipe.
 */
package com.velravik.cloud.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * ViewPager that moves to the next page every interval while auto scroll runs, back to the first
 * after the last. Of the indicator views, the one of the current page is selected.
 */
public class AutoScrollViewPager extends ViewPager {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mInterval = 3000;
	private boolean mRunning;
	private List<View> mIndicators;

	private final Runnable mScrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (mRunning && adapter != null && adapter.getCount() > 1) {
				// Wraps with modulo: with 4 pages, the page after item 3 is (3 + 1) % 4 = 0. With
				// fewer than two pages the move is skipped, but the loop keeps posting.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			if (mRunning) {
				mHandler.postDelayed(this, mInterval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		this(context, null);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}
		});
	}

	public void setIndicator(List<View> indicators) {
		mIndicators = indicators;
		selectIndicator(getCurrentItem());
	}

	private void selectIndicator(int position) {
		if (mIndicators == null) {
			return;
		}
		for (int i = 0; i < mIndicators.size(); i++) {
			View indicator = mIndicators.get(i);
			if (indicator != null) {
				indicator.setSelected(i == position);
			}
		}
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void startAutoScroll() {
		// Removing any pending run first stops repeated calls from stacking several loops, each of
		// which would advance the page.
		mHandler.removeCallbacks(mScrollTask);
		mRunning = true;
		mHandler.postDelayed(mScrollTask, mInterval);
	}

	public void stopAutoScroll() {
		mRunning = false;
		mHandler.removeCallbacks(mScrollTask);
	}
}
