/*
 * Draws two sine waves at the same level and height, the behind one a quarter period ahead, inside
 * a clip of a circle or a square centred in the view, then an optional border around the shape.
 * WaveHelper's animators set the level and shift through the package-private setters, and each
 * setter repaints. The shape's side is the view's shorter side minus twice the border width, so
 * the border lies outside the water.
 */
package com.zenlavex.homemate.view.custom.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water in a circle or a square, filled to a level (0..1) with two waves on its surface, the
 * behind one lighter; WaveHelper moves the waves and raises the level.
 */
public class WaveView2 extends View {

    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private ShapeType mShapeType = ShapeType.CIRCLE;
    private float mWaterLevelRatio = 0.5f;
    private float mWaveShiftRatio;
    private int mBehindWaveColor = 0x28FFFFFF;
    private int mFrontWaveColor = 0x3CFFFFFF;
    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * The helper whose animation moves this view now; a new one stops it.
     */
    WaveHelper helper;

    public WaveView2(Context context) {
        this(context, null);
    }

    public WaveView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWavePaint.setStyle(Paint.Style.FILL);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // A width of 0 means no border: onDraw skips it until setBorder gives a positive width.
        mBorderPaint.setStrokeWidth(0);
    }

    /**
     * width is in pixels and takes space from the water, since the shape shrinks by twice the
     * width.
     */
    public void setBorder(int width, int color) {
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindWaveColor = behindWaveColor;
        mFrontWaveColor = frontWaveColor;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    /**
     * The water's height as a fraction 0..1 of the shape's.
     */
    void setWaterLevelRatio(float waterLevelRatio) {
        // Clamped so the level never leaves the shape.
        mWaterLevelRatio = Math.max(0f, Math.min(1f, waterLevelRatio));
        invalidate();
    }

    /**
     * How far the waves have moved sideways, as a fraction 0..1 of one wave length.
     */
    void setWaveShiftRatio(float waveShiftRatio) {
        // Not clamped; values past 1 just repeat the wave, since sine is periodic.
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animators so they no longer repaint a view that has left the window.
        if (helper != null) {
            helper.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float border = mBorderPaint.getStrokeWidth();
        // A 200 x 300 view with a 4 px border gives a 192 px shape at left 4 and top 54.
        float size = Math.min(getWidth(), getHeight()) - 2 * border;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        Path clip = new Path();
        if (mShapeType == ShapeType.CIRCLE) {
            clip.addCircle(left + size / 2, top + size / 2, size / 2, Path.Direction.CW);
        } else {
            clip.addRect(left, top, left + size, top + size, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        // Ratio 0 puts the surface at the shape's bottom and ratio 1 at its top; with size 192 and
        // ratio 0.25 it sits 144 px below top.
        float level = top + size * (1 - mWaterLevelRatio);
        float amplitude = size * 0.05f;
        // Adding 0.25 offsets the behind wave by a quarter period; it is drawn first so the front
        // wave paints over it.
        drawWave(canvas, left, top, size, level, amplitude, mWaveShiftRatio + 0.25f, mBehindWaveColor);
        drawWave(canvas, left, top, size, level, amplitude, mWaveShiftRatio, mFrontWaveColor);
        canvas.restore();
        if (border > 0) {
            if (mShapeType == ShapeType.CIRCLE) {
                // The ring's radius is half a border beyond the shape, so the stroke lies fully
                // outside the clipped water.
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (size + border) / 2, mBorderPaint);
            } else {
                canvas.drawRect(left - border / 2, top - border / 2, left + size + border / 2, top + size + border / 2, mBorderPaint);
            }
        }
    }

    private void drawWave(Canvas canvas, float left, float top, float size, float level, float amplitude,
                          float shift, int color) {
        mWavePaint.setColor(color);
        mPath.reset();
        mPath.moveTo(left, level);
        for (float x = 0; x <= size; x += 4) {
            // One full period across the shape, moved along by shift periods and sampled every 4
            // px.
            double angle = 2 * Math.PI * (x / size + shift);
            mPath.lineTo(left + x, (float) (level + amplitude * Math.sin(angle)));
        }
        // Closes along the shape's bottom so the whole area below the surface is filled.
        mPath.lineTo(left + size, top + size);
        mPath.lineTo(left, top + size);
        mPath.close();
        canvas.drawPath(mPath, mWavePaint);
    }
}
