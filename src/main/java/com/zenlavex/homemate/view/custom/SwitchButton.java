package com.zenlavex.homemate.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.R;

/**
 * An on/off switch. A tap asks for the other state: the listener is told which state was asked
 * for, and the switch moves there itself unless setClickChangeState(false) leaves that to the
 * caller (the rows that wait for the server's answer before they show the new state).
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface OnSwitchButtonOnOffListener {
        /**
         * @param switchButton the switch
         * @param v            the view that was tapped (the switch; its tag carries the row's data)
         * @param isOn         the state that the tap asks for
         */
        void onSwitchButtonOnOff(SwitchButton switchButton, View v, boolean isOn);
    }

    private boolean isOn;
    private boolean clickChangeState = true;
    private OnSwitchButtonOnOffListener onSwitchButtonOnOffListener;
    /**
     * Where the thumb is drawn: 0 is off (left), 1 is on (right).
     */
    private float thumbPosition;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int onColor;
    private int offColor;
    private int thumbColor;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onColor = getResources().getColor(R.color.green);
        offColor = getResources().getColor(R.color.line_gray);
        thumbColor = getResources().getColor(R.color.white);
        setClickable(true);
        setOnClickListener(this);
    }

    public void setOnSwitchButtonOnOffListener(OnSwitchButtonOnOffListener onSwitchButtonOnOffListener) {
        this.onSwitchButtonOnOffListener = onSwitchButtonOnOffListener;
    }

    /**
     * false: a tap only tells the listener, the caller sets the state with setIsOn.
     */
    public void setClickChangeState(boolean clickChangeState) {
        this.clickChangeState = clickChangeState;
    }

    /**
     * Sets the state at once, without the slide (rows being bound).
     */
    public void setIsOn(boolean isOn) {
        setIsOn(isOn, false);
    }

    /**
     * Sets the state; with animate the thumb slides to it.
     */
    public void setIsOn(boolean isOn, boolean animate) {
        this.isOn = isOn;
        float target = isOn ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (animate && thumbPosition != target) {
            animator = ValueAnimator.ofFloat(thumbPosition, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    thumbPosition = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            thumbPosition = target;
            invalidate();
        }
    }

    @Override
    public void onClick(View v) {
        boolean requested = !isOn;
        if (clickChangeState) {
            setIsOn(requested, true);
        }
        if (onSwitchButtonOnOffListener != null) {
            onSwitchButtonOnOffListener.onSwitchButtonOnOff(this, v, requested);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (50 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2;
        rect.set(left, top, left + width, top + height);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(offColor, onColor, thumbPosition));
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = height / 15;
        float thumbRadius = radius - inset;
        float cx = left + radius + (width - 2 * radius) * thumbPosition;
        paint.setColor(thumbColor);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    private static int blend(int from, int to, float ratio) {
        int a = (int) (((from >>> 24) & 0xff) + ((((to >>> 24) & 0xff) - ((from >>> 24) & 0xff)) * ratio));
        int r = (int) (((from >> 16) & 0xff) + ((((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * ratio));
        int g = (int) (((from >> 8) & 0xff) + ((((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * ratio));
        int b = (int) ((from & 0xff) + (((to & 0xff) - (from & 0xff)) * ratio));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
