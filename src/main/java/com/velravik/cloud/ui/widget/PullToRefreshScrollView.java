/*
 * Tracks a pull in onTouchEvent. mDownY records where a touch started while the view was scrolled
 * to its top, and -1 means no pull is being tracked. On release, the listener fires if the finger
 * moved down far enough. Every event still goes on to the normal ScrollView handling.
 */
package com.velravik.cloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.velravik.cloud.utils.DensityConverter;

/**
 * ScrollView that asks for a refresh when it is pulled down from its top by at least 80 dp and
 * let go.
 */
public class PullToRefreshScrollView extends ScrollView {

	public interface OnPullToRefreshListener {
		void onRefresh();
	}

	private OnPullToRefreshListener mListener;
	private float mDownY = -1;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = getScrollY() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A touch that began below the top starts being tracked once scrolling reaches the
				// top, so the distance is measured from that point.
				if (mDownY < 0 && getScrollY() == 0) {
					mDownY = ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mDownY >= 0 && getScrollY() == 0
						&& ev.getY() - mDownY >= DensityConverter.dp2px(getContext(), 80) && mListener != null) {
					mListener.onRefresh();
				}
				mDownY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				mDownY = -1;
				break;
		}
		return super.onTouchEvent(ev);
	}
}
