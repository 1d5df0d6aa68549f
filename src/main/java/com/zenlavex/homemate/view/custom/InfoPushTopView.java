/*
 * Draws the ImageView's image and then, in onDraw, a badge circle at the top right with the count
 * inside. The count and its visibility are set apart: setInfoPushcount stores a number, but
 * setInfoPushCountVisible must also be called. Each setter calls invalidate, so the next draw uses
 * the new state.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.zenlavex.homemate.R;

/**
 * The message button of the home page: its image (the typeBg attribute) with a red badge holding
 * the number of unread messages ("99+" above 99).
 */
public class InfoPushTopView extends ImageView {

    private int mCount;
    private boolean mCountVisible;
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public InfoPushTopView(Context context) {
        this(context, null);
    }

    public InfoPushTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoPushTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // typeBg is read from the library's styleable; with no attributes, or a value of 0,
            // the image is left as set elsewhere.
            TypedArray ta = context.obtainStyledAttributes(attrs, com.zenlavex.vihomelib.R.styleable.InfoPushTopView);
            int typeBg = ta.getResourceId(com.zenlavex.vihomelib.R.styleable.InfoPushTopView_typeBg, 0);
            ta.recycle();
            if (typeBg != 0) {
                setImageResource(typeBg);
            }
        }
        mBadgePaint.setColor(getResources().getColor(R.color.red));
        mTextPaint.setColor(getResources().getColor(R.color.white));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setInfoPushcount(int count) {
        mCount = count;
        invalidate();
    }

    public void setInfoPushCountVisible() {
        mCountVisible = true;
        invalidate();
    }

    public void setInfoPushCountInvisible() {
        mCountVisible = false;
        invalidate();
    }

    /**
     * A short pulse of the button that draws the eye to new messages.
     */
    public void startInfoPushAnimation() {
        // Grows to 1.2 times its size around the view's centre over 300 ms, then repeats once in
        // reverse, ending at normal size after 600 ms.
        ScaleAnimation animation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(1);
        startAnimation(animation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A count of 0 or below shows no badge, even while visible.
        if (!mCountVisible || mCount <= 0) {
            return;
        }
        String text = mCount > 99 ? "99+" : String.valueOf(mCount);
        // Half the text width plus 3 dp, but never below 7 dp; at density 2, text 10 px wide gives
        // max(5 + 6, 14) = 14 px.
        float radius = Math.max(mTextPaint.measureText(text) / 2 + 3 * getResources().getDisplayMetrics().density,
                7 * getResources().getDisplayMetrics().density);
        // The circle touches the view's top and right edges.
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, mBadgePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent moves the baseline
        // down and centres the text vertically on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
