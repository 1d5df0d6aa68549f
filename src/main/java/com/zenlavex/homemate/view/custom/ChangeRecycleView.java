/*
 * RecyclerView that calls an optional listener after each of its layout passes.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * @ClassName: ChangeRecycleView
 * @Description: RecycleView在layout之后执行OnChangeListener接口里面的change函数
 */

public class ChangeRecycleView extends RecyclerView {

    private OnChangeListener onChangeListener;

    public ChangeRecycleView(Context context) {
        super(context);
    }

    public ChangeRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is held; a new one replaces the old, and null stops the callbacks.
     */
    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super runs first so the callback sees children already placed.
        super.onLayout(changed, l, t, r, b);
        if (onChangeListener != null) {
            onChangeListener.change();
        }
    }

    /**
     * Called on every onLayout, including passes where nothing changed, so the callback should be
     * cheap.
     */
    public interface OnChangeListener {
        void change();
    }
}
