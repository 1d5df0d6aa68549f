/*
 * A ScrollView that takes over a gesture once the finger has moved vertically farther than the
 * system touch slop from where it went down, so child views keep taps and small moves but lose
 * vertical drags. The down position is stored in a field and each later move is compared against
 * it; below the slop, the ScrollView's own interception decides.
 */
package com.zenlavex.homemate.floor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class FloorScrollView extends ScrollView {
    private int mTouchSlop;
    private int downY;

    public FloorScrollView(Context context) {
        super(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.mTouchSlop = vc.getScaledTouchSlop();
    }

    public FloorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.mTouchSlop = vc.getScaledTouchSlop();
    }

    public FloorScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.mTouchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are stored so that down and move are measured in the same
                // frame.
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dY = Math.abs((int) ev.getRawY() - downY);
                // For example, with a slop of 16, a move 20 above or below the down point returns
                // true and this view takes the gesture; a move of 10 falls through to super.
                if (dY > mTouchSlop) {
                    return true;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
