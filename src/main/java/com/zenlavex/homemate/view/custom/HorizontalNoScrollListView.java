package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A horizontal list of chart entries that the user can't scroll by hand; the screen moves it
 * with scrollToPosition (its arrows).
 */
public class HorizontalNoScrollListView extends RecyclerView {

    public HorizontalNoScrollListView(Context context) {
        super(context);
    }

    public HorizontalNoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalNoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
