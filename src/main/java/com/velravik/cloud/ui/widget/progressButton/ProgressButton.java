/*
 * Draws a round control whose look follows one state. A grey ring is always drawn, then a blue arc
 * from the top that grows with the progress, a short fixed arc while preparing, or a filled blue
 * disc when complete. idle(), preparing(), setProgress() and complete() each set the state and
 * request a redraw, and setProgress picks PROGRESS or COMPLETE from the clamped value.
 */
package com.velravik.cloud.ui.widget.progressButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round button of a transfer row: idle (start), preparing, a ring filling with the progress
 * while running (pause), or complete.
 */
public class ProgressButton extends View {

	public enum ProgressState {
		IDLE, PREPARING, PROGRESS, COMPLETE
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private ProgressState mState = ProgressState.IDLE;
	private int mProgress;

	public ProgressButton(Context context) {
		this(context, null);
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable so the view takes taps without the caller enabling them.
		setClickable(true);
	}

	public void idle() {
		mState = ProgressState.IDLE;
		invalidate();
	}

	public void preparing() {
		mState = ProgressState.PREPARING;
		invalidate();
	}

	/**
	 * Percent done, 0 to 100; 100 completes the button.
	 */
	public void setProgress(int progress) {
		// Clamped, so 150 becomes 100 and completes, while -5 becomes 0 and shows an empty ring in
		// the PROGRESS state.
		mProgress = Math.max(0, Math.min(100, progress));
		mState = mProgress >= 100 ? ProgressState.COMPLETE : ProgressState.PROGRESS;
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	public void complete() {
		// The progress is set to 100 so getProgress agrees with the COMPLETE state.
		mProgress = 100;
		mState = ProgressState.COMPLETE;
		invalidate();
	}

	public ProgressState getState() {
		return mState;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is one twelfth of the short side, but at least 2 px: a 96 px button gets 8.
		float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
		// Inset by one stroke on each side so the ring stays inside the view.
		mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		mPaint.setStrokeWidth(stroke);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawOval(mOval, mPaint);
		mPaint.setColor(Color.parseColor("#1e88e5"));
		switch (mState) {
			case PROGRESS:
				// The arc starts at -90, the top, and 25 percent sweeps 90 degrees clockwise.
				canvas.drawArc(mOval, -90, 360f * mProgress / 100f, false, mPaint);
				break;
			case PREPARING:
				canvas.drawArc(mOval, -90, 30, false, mPaint);
				break;
			case COMPLETE:
				// The Paint is shared, but its style and colour are set again at the start of
				// every draw, so FILL does not carry into the next frame.
				mPaint.setStyle(Paint.Style.FILL);
				canvas.drawOval(mOval, mPaint);
				break;
			default:
				break;
		}
	}
}
