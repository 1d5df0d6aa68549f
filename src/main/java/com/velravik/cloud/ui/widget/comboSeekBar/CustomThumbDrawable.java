/*
 * Draws a filled circle of fixed radius, centred in whatever bounds it is given, with its
 * intrinsic width and height equal to the diameter. Colour, alpha and colour filter all go to one
 * shared Paint, and a colour change redraws the thumb.
 */
package com.velravik.cloud.ui.widget.comboSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.velravik.cloud.utils.DensityConverter;

/**
 * Round thumb of the combo seek bar, drawn at the centre of its bounds.
 */
public class CustomThumbDrawable extends Drawable {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;

	public CustomThumbDrawable(Context context, int color) {
		// The radius is fixed in pixels when the thumb is built: at density 2, 10 dp gives 20 px
		// and an intrinsic size of 40.
		mRadius = DensityConverter.dp2px(context, 10);
		mPaint.setColor(color);
	}

	public float getRadius() {
		return mRadius;
	}

	public void setColor(int color) {
		mPaint.setColor(color);
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return (int) (mRadius * 2);
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) (mRadius * 2);
	}

	@Override
	public void draw(Canvas canvas) {
		// The radius does not follow the bounds, so bounds of any size get the same circle at
		// their centre.
		canvas.drawCircle(getBounds().centerX(), getBounds().centerY(), mRadius, mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		// Translucent because the area outside the circle is never drawn.
		return PixelFormat.TRANSLUCENT;
	}
}
