/*
 * Takes over a touch gesture for scrolling only when the normal ScrollView check agrees and the
 * move is mostly vertical, so sideways drags stay with child views. Fading edges are turned off.
 */
package com.zenlavex.homemate.device.distributionbox.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	View.OnTouchListener mGestureListener;
	private GestureDetector mGestureDetector = new GestureDetector(
			new YScrollDetector());

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// Because of &&, the detector is fed an event only when the ScrollView check already
		// returns true.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1,
				MotionEvent e2, float distanceX, float distanceY) {
			// regard scroll on Y as scroll
			if (Math.abs(distanceY) > Math.abs(distanceX) + 50) {
				// Vertical must beat horizontal by more than 50: with distanceX 10, distanceY 70
				// passes (70 > 60), while 55 does not.
				return true;
			}

			return false;
		}
	}
}
