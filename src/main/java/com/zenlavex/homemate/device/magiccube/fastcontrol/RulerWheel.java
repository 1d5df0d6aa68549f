/*
 * Draws a horizontal tick ruler and turns drags and flings into a selected index. The position is
 * held as selectedIndex plus a pixel shift offsetX, and moveTo clamps any new fractional position,
 * splits it back into those two parts and reports index changes. onTouchEvent moves the ruler
 * while a finger is down and starts a Scroller fling on release. computeScroll then replays the
 * fling through moveTo until it stops, and zeroes the shift to snap onto the tick. onDraw paints
 * the ticks around selectedIndex, moved by offsetX, under a fixed centre mark.
 */
package com.zenlavex.homemate.device.magiccube.fastcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal ruler of values (one tick each; entries without a decimal point get a long tick
 * and a label). Dragging or flinging moves the ruler under the centre mark; when it comes to
 * rest it snaps to the nearest tick and tells the listener, whose getValue() is that tick's index.
 */
public class RulerWheel extends View {
    private static final int TICK_SPACING_DP = 8;
    /**
     * setData stores the given list itself, not a copy.
     */
    private List<String> data = new ArrayList<>();
    private int selectedIndex = 0;
    /**
     * Pixel shift of the ruler away from the selected tick; moveTo keeps it within half a tick
     * spacing.
     */
    private float offsetX = 0;
    private float lastX;
    /**
     * True from the first touch down until computeScroll finds the fling over; it keeps
     * onScrollingStarted from firing twice in one gesture and gates computeScroll.
     */
    private boolean scrolling = false;
    /**
     * Pixels between ticks, 8 dp scaled by screen density, e.g. 24 px at density 3.
     */
    private final float tickSpacing;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private OnWheelScrollListener<String> scrollingListener;

    public RulerWheel(Context context) {
        this(context, null);
    }

    public RulerWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        tickSpacing = TICK_SPACING_DP * density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF00A0E9);
        centerPaint.setStrokeWidth(2 * density);
        scroller = new Scroller(context);
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        // Keeps the old index inside the new list, e.g. index 7 with 5 entries becomes 4; an empty
        // list gives 0.
        selectedIndex = Math.min(selectedIndex, Math.max(0, this.data.size() - 1));
        offsetX = 0;
        invalidate();
    }

    /**
     * Moves to the entry equal to the value; an unknown value leaves the ruler where it is.
     */
    public void setSelectedValue(String value) {
        int index = data.indexOf(value);
        if (index >= 0) {
            // Stopping the fling first keeps computeScroll from moving the ruler off the chosen
            // entry; no onChanged is sent for this move.
            scroller.forceFinished(true);
            selectedIndex = index;
            offsetX = 0;
            invalidate();
        }
    }

    /**
     * The index of the entry under the centre mark.
     */
    public int getValue() {
        return selectedIndex;
    }

    public void setScrollingListener(OnWheelScrollListener<String> scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    /**
     * Position of the ruler as a fractional index.
     */
    private float position() {
        // E.g. selectedIndex 5 with offsetX -12 at 24 px spacing gives 5 + 0.5 = 5.5.
        return selectedIndex - offsetX / tickSpacing;
    }

    private void moveTo(float position, boolean notifyChange) {
        int max = Math.max(0, data.size() - 1);
        // A drag or fling past either end stops at the first or last tick.
        position = Math.max(0, Math.min(max, position));
        int newIndex = Math.round(position);
        // E.g. position 3.3 rounds to index 3 and leaves offsetX = (3 - 3.3) * spacing, so tick 3
        // is drawn 0.3 of a spacing left of centre.
        offsetX = (newIndex - position) * tickSpacing;
        if (newIndex != selectedIndex) {
            // Reads the old entry only if its index still fits the list; otherwise the listener
            // gets null as the old value.
            String oldValue = selectedIndex < data.size() ? data.get(selectedIndex) : null;
            selectedIndex = newIndex;
            if (notifyChange && scrollingListener != null) {
                scrollingListener.onChanged(this, oldValue, data.get(newIndex));
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty ruler returns false, so the gesture is left to other views.
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        // One tracker per gesture: made on the first event, recycled on up or cancel; while it
        // exists, computeScroll does nothing.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                if (!scrolling) {
                    scrolling = true;
                    if (scrollingListener != null) {
                        scrollingListener.onScrollingStarted(this);
                    }
                }
                // Keeps a scrolling parent from taking the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                // A finger moving right (dx > 0) lowers the position, e.g. 24 px at 24 px spacing
                // moves back one tick.
                moveTo(position() - dx / tickSpacing, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // The fling runs in pixel space from 0 to (size - 1) * spacing; the velocity is
                // negated because a rightward swipe lowers the position.
                int start = Math.round(position() * tickSpacing);
                scroller.fling(start, 0, -velocity, 0, 0, Math.round((data.size() - 1) * tickSpacing), 0, 0);
                postInvalidateOnAnimation();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void computeScroll() {
        // Nothing to do between gestures, or while a finger is still down.
        if (!scrolling || velocityTracker != null) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            // Each frame turns the scroller's pixel x back into a position and reports index
            // changes just like a drag.
            moveTo(scroller.getCurrX() / tickSpacing, true);
            postInvalidateOnAnimation();
        } else {
            // At rest: snap onto the tick.
            offsetX = 0;
            // Clearing the flag here makes onScrollingFinished fire once per touch sequence.
            scrolling = false;
            invalidate();
            if (scrollingListener != null) {
                scrollingListener.onScrollingFinished(this);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float center = width / 2f;
        // Half the width in ticks plus two, so shifted ticks at both edges are still drawn, e.g.
        // 1080 px at 24 px spacing gives 22 + 2 = 24 each side.
        int visible = (int) (width / tickSpacing / 2) + 2;
        for (int i = selectedIndex - visible; i <= selectedIndex + visible; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            // The selected tick lands on the centre line when offsetX is 0.
            float x = center + (i - selectedIndex) * tickSpacing + offsetX;
            String value = data.get(i);
            // An entry without a '.' is a major tick, reaching half the height with its label
            // above; the rest reach only a quarter up.
            boolean major = !value.contains(".");
            canvas.drawLine(x, height, x, major ? height * 0.5f : height * 0.75f, tickPaint);
            if (major) {
                canvas.drawText(value, x, height * 0.4f, textPaint);
            }
        }
        // Drawn last so the centre mark lies over the ticks.
        canvas.drawLine(center, height * 0.3f, center, height, centerPaint);
    }

    /**
     * Calls come in order: onScrollingStarted on the first touch, onChanged with old and new
     * entries on each index change, onScrollingFinished when the ruler comes to rest.
     */
    public interface OnWheelScrollListener<T> {
        void onScrollingStarted(RulerWheel wheel);

        void onScrollingFinished(RulerWheel wheel);

        void onChanged(RulerWheel wheel, T oldValue, T newValue);
    }
}
