/*
 * Lays everything out from the top of its bounds. The track line and the dots sit on a row one
 * thumb radius down, and text lines start two radii below that row, each one 1.2 times the text
 * size below the last. getIntrinsicHeight reserves room for this layout. The dots list is read
 * again on each draw, so changes to dot positions or selection show on the next redraw.
 */
package com.velravik.cloud.ui.widget.comboSeekBar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Track of the combo seek bar: a line from the first to the last dot, a small circle at every
 * dot, and each dot's text under it (one line per "\n" when multiline). The dot of the selected
 * item is drawn in the thumb colour.
 */
public class CustomDrawable extends Drawable {

	private final Drawable mBase;
	private final float mThumbRadius;
	private final List<VelravikCloudComboSeekBar.Dot> mDots;
	private final boolean mIsMultiline;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomDrawable(Drawable base, VelravikCloudComboSeekBar slider, float thumbRadius,
			List<VelravikCloudComboSeekBar.Dot> dots, int color, int textSize, boolean isMultiline) {
		mBase = base;
		mThumbRadius = thumbRadius;
		mDots = dots;
		mIsMultiline = isMultiline;
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(thumbRadius / 4);
		mSelectedPaint.setColor(color);
		mTextPaint.setColor(Color.GRAY);
		mTextPaint.setTextSize(textSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	private int lineCount() {
		return mIsMultiline ? 2 : 1;
	}

	@Override
	public int getIntrinsicWidth() {
		// With no base drawable the width is -1, meaning no intrinsic width.
		return mBase == null ? -1 : mBase.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		// Two radii for the track row, 1.2 times the text size for each line (two lines when
		// multiline), and one more radius below. For example, radius 10 and text size 20 in
		// multiline give 20 + 48 + 10 = 78.
		return (int) (mThumbRadius * 2 + (mTextPaint.getTextSize() * 1.2f) * lineCount() + mThumbRadius);
	}

	@Override
	public void draw(Canvas canvas) {
		if (mDots.isEmpty()) {
			return;
		}
		float y = getBounds().top + mThumbRadius;
		canvas.drawLine(mDots.get(0).mX, y, mDots.get(mDots.size() - 1).mX, y, mLinePaint);
		float lineHeight = mTextPaint.getTextSize() * 1.2f;
		for (VelravikCloudComboSeekBar.Dot dot : mDots) {
			canvas.drawCircle(dot.mX, y, mThumbRadius / 2, dot.isSelected ? mSelectedPaint : mLinePaint);
			if (dot.text == null) {
				continue;
			}
			String[] lines = mIsMultiline ? dot.text.split("\n") : new String[]{dot.text};
			// Text is drawn upward from its baseline, so the first baseline lies two radii plus
			// one line height below the track row.
			float textY = y + mThumbRadius * 2 + lineHeight;
			for (String line : lines) {
				canvas.drawText(line, dot.mX, textY, mTextPaint);
				textY += lineHeight;
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
		mLinePaint.setAlpha(alpha);
		mTextPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mLinePaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
