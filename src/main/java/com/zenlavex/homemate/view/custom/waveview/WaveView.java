/*
 * Draws a green fill clipped to a circle, with one sine period across its width as the surface,
 * and then a green ring over the edge. setProgress stores the value and repaints. onDraw turns the
 * value into a height between the circle's bottom and its top.
 */
package com.zenlavex.homemate.view.custom.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.R;

/**
 * A circle filled with water up to progress / DEFAULT_PROGRESS of its height, with a wave on the
 * water's surface.
 */
public class WaveView extends View {

    /**
     * The progress of a full circle.
     */
    protected int DEFAULT_PROGRESS = 100;
    private int mProgress;
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint.setColor(getResources().getColor(R.color.green));
        mWavePaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setColor(getResources().getColor(R.color.green));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // The stroke width is taken off the radius so the ring fits inside the view's shorter
        // side.
        float radius = size / 2 - mBorderPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The ratio is clamped to 0..1 and is 0 when DEFAULT_PROGRESS is not positive; with 100,
        // progress 30 gives 0.3 and 250 gives 1.
        float ratio = DEFAULT_PROGRESS > 0 ? Math.max(0f, Math.min(1f, mProgress / (float) DEFAULT_PROGRESS)) : 0f;
        // The surface's y runs from the bottom, cy + radius, at ratio 0 to the top, cy - radius,
        // at ratio 1; with radius 100 and ratio 0.3 it sits 40 px below the centre.
        float level = cy + radius - 2 * radius * ratio;
        float amplitude = radius / 12;
        canvas.save();
        Path clip = new Path();
        clip.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        mPath.reset();
        mPath.moveTo(cx - radius, level);
        // Samples every 4 px and traces one whole sine period across the diameter; the wave stays
        // still because the angle has no shift.
        for (float x = cx - radius; x <= cx + radius; x += 4) {
            double angle = (x - cx + radius) / (2 * radius) * 2 * Math.PI;
            mPath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        // Closes the shape along the bounding square's bottom; the circular clip cuts off whatever
        // lies outside.
        mPath.lineTo(cx + radius, cy + radius);
        mPath.lineTo(cx - radius, cy + radius);
        mPath.close();
        canvas.drawPath(mPath, mWavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, mBorderPaint);
    }
}
