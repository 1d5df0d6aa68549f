/*
 * Draws progress as a rectangle from the left edge whose width is the clamped progress share of
 * the view's width; setProgress invalidates the view to trigger the redraw.
 */
package com.velravik.cloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin bar showing a progress of 0 to 100 as a filled part of its width.
 */
public class ProgressBarDeterminate extends View {

	private final Paint mPaint = new Paint();
	private int mProgress;

	public ProgressBarDeterminate(Context context) {
		this(context, null);
	}

	public ProgressBarDeterminate(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#1e88e5"));
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The float division keeps fractions: at 37 percent of a 300 px wide view, the fill ends
		// at 300 * 37 / 100 = 111 px.
		canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
	}
}
