/*
 * Keeps its own Matrix and scale. A ScaleGestureDetector scales the matrix about the pinch focus,
 * and one-finger drags translate it only while zoomed in. The matrix is pushed to the view after
 * each change. While zoomed, the view asks its parent not to intercept touches, so an enclosing
 * pager does not take the drag.
 */
package com.velravik.cloud.ui.widget.UrlTouchImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose picture can be zoomed with two fingers (1x to 4x) and moved with one, while
 * its scale type is MATRIX.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private final Matrix mMatrix = new Matrix();
	private final ScaleGestureDetector mScaleDetector;
	private float mScale = 1f;
	private float mLastX, mLastY;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The requested scale is clamped first, and the applied factor is then recomputed
				// from it. For example, at scale 3 a factor of 2 asks for 6, which is clamped to
				// 4, so the matrix is scaled by 4 / 3.
				float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
				factor = target / mScale;
				mScale = target;
				if (target == 1f) {
					// Back at 1x the matrix is reset instead of scaled, which also drops any pan
					// offset.
					mMatrix.reset();
				} else {
					mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				}
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getScaleType() != ScaleType.MATRIX) {
			return super.onTouchEvent(event);
		}
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1 && mScale > 1f) {
					mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
					setImageMatrix(mMatrix);
				}
				mLastX = event.getX();
				mLastY = event.getY();
				break;
			default:
				break;
		}
		getParent().requestDisallowInterceptTouchEvent(mScale > 1f);
		return true;
	}
}
