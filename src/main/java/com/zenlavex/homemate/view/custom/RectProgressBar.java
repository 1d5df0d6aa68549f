package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.R;

/**
 * A bar of a bar chart: a rectangle that fills the view's width and the given fraction (0..1) of
 * its height, from the bottom.
 */
public class RectProgressBar extends View {

    private float mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RectProgressBar(Context context) {
        this(context, null);
    }

    public RectProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(getResources().getColor(R.color.energy_bar));
    }

    /**
     * The filled fraction of the height, clamped to 0..1.
     */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        int top = getPaddingTop();
        float height = (bottom - top) * mProgress;
        if (height > 0) {
            canvas.drawRect(left, bottom - height, right, bottom, mPaint);
        }
    }
}
