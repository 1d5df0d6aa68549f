/*
 * Draws a gray track, a green part filled up to the thumb, and a white thumb with a green ring,
 * and turns touches into a position snapped to tenths. onTouchEvent passes each touch x to moveTo,
 * which snaps the position and stores it through setProgress. The listener hears start and stop
 * around a press, and hears a change only when the value moves. mProgress is the one state that
 * drawing, touch handling and the getters share.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlavex.homemate.R;

/**
 * A horizontal bar with a thumb for a light's brightness. setProgress/getProgress take the
 * position as a fraction 0..1; the listener hears it as a value 0..100 while the user drags, in
 * the steps CoFormalinUtils.getBrightness takes: 10, 20 ... 100.
 */
public class LightSeekBar extends View {

    /**
     * onProgressChanged fires only from a touch, and only when the 0..100 value differs from the
     * one before the move.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(LightSeekBar seekBar, int value);

        void onStartTrackingTouch(LightSeekBar seekBar, int value);

        void onStopTrackingTouch(LightSeekBar seekBar, int value);
    }

    /**
     * Thumb position as a fraction 0..1, kept in range because every write goes through
     * setProgress.
     */
    private float mProgress;
    private OnProgressChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final int mTrackColor;
    private final int mProgressColor;
    private final int mThumbColor;

    public LightSeekBar(Context context) {
        this(context, null);
    }

    public LightSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackColor = getResources().getColor(R.color.line_gray);
        mProgressColor = getResources().getColor(R.color.green);
        mThumbColor = getResources().getColor(R.color.white);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        mListener = listener;
    }

    /**
     * Moves the thumb to a fraction 0..1 (clamped) without telling the listener.
     */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Rounds the fraction to a value 0..100, so 0.3 gives 30.
     */
    private int value() {
        return Math.round(mProgress * 100);
    }

    /**
     * The radius is half the height less the top padding, so a 64 px high view with no padding
     * gets a 32 px radius.
     */
    private float thumbRadius() {
        return getHeight() / 2f - getPaddingTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the parent leaves the size open, the bar asks for 200 dp by 32 dp plus vertical
        // padding, which is 400 by 64 px at density 2.
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (200 * density), widthMeasureSpec);
        int height = resolveSize((int) (32 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track runs between the thumb centers at both ends, so the thumb never crosses the
        // padding. The track reaches a quarter of the radius above and below the center line, and
        // at least 1 px.
        float radius = Math.max(1f, thumbRadius());
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float cy = getHeight() / 2f;
        float trackHalf = Math.max(1f, radius / 4);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mTrackColor);
        mRect.set(left, cy - trackHalf, right, cy + trackHalf);
        canvas.drawRoundRect(mRect, trackHalf, trackHalf, mPaint);
        float x = left + (right - left) * mProgress;
        mPaint.setColor(mProgressColor);
        mRect.set(left, cy - trackHalf, x, cy + trackHalf);
        canvas.drawRoundRect(mRect, trackHalf, trackHalf, mPaint);
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(x, cy, radius, mPaint);
        // The ring is drawn over the filled thumb by switching the same paint to stroke. The next
        // draw sets FILL again at its start.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mProgressColor);
        canvas.drawCircle(x, cy, radius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume touches.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag until the finger lifts or the
                // gesture is cancelled.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, value());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX());
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this, value());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float radius = Math.max(1f, thumbRadius());
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        // Take a 400 px view with no padding: radius 32, left 32, right 368. x 200 gives 0.5,
        // which snaps to 5 tenths and value 50. x 0 gives about -0.095, which rounds to -1 tenths
        // and is raised to the floor of 1, giving value 10. Past the right end, setProgress clamps
        // to 1. A view narrower than two radii maps every touch to the floor, 0.1.
        float progress = right > left ? (x - left) / (right - left) : 0f;
        // The value is read before the move, so moves that stay within the same tenth do not reach
        // the listener.
        int old = value();
        setProgress(Math.max(1, Math.round(progress * 10)) / 10f);
        if (mListener != null && value() != old) {
            mListener.onProgressChanged(this, value());
        }
    }
}
