/*
 * Draws 27 index labels, A to Z and #, stacked in equal slices of the view's height, and maps a
 * touch's y to one slice. Entering a new slice sets mChoose, tells the listener, shows the letter
 * in the given TextView and repaints with that label green. Lifting the finger or a cancel clears
 * the choice and hides the TextView.
 */
package com.zenlavex.homemate.view.custom.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * The letter index at the side of a sorted list: touching or sliding over a letter tells the
 * listener that letter and shows it big in the given TextView until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener mListener;
    private TextView mTextDialog;
    /**
     * -1 means no label is chosen; onDraw then paints every label gray.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float singleHeight = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(getResources().getColor(i == mChoose ? R.color.green : R.color.gray));
            // Centres each label vertically in its slice: ascent is negative, so subtracting half
            // of ascent plus descent puts the baseline just below the slice's middle.
            float y = singleHeight * i + singleHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // With a height of 540 each slice is 20 px, so y = 50 gives index 2, "C". Indexes outside
        // 0 to 26, from touches beyond the view's ends, are ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        // The listener is told only when the finger enters a different slice, not on every move.
        if (index != mChoose && index >= 0 && index < LETTERS.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(LETTERS[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returns true for every event, so the sidebar keeps receiving the rest of the gesture.
        return true;
    }
}
