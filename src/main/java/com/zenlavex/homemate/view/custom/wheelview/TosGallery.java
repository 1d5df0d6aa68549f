package com.zenlavex.homemate.view.custom.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A vertical wheel of rows: the row in the middle is the selected one. The first and last rows
 * can reach the middle (the list is padded by half its height less half a row). When a fling or a
 * drag comes to rest the OnEndFlingListener is told, which usually snaps the middle row in place
 * with setSelection(getSelectedItemPosition()).
 */
public class TosGallery extends ListView implements AbsListView.OnScrollListener {

    public interface OnEndFlingListener {
        void onEndFling(TosGallery parent);
    }

    /**
     * The rows' layout parameters (width, height).
     */
    public static class LayoutParams extends AbsListView.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private OnEndFlingListener mOnEndFlingListener;
    private int mSelectedPosition;
    private boolean mScrolled;

    public TosGallery(Context context) {
        super(context);
        init();
    }

    public TosGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TosGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setDivider(null);
        setClipToPadding(false);
        setOnScrollListener(this);
    }

    public void setOnEndFlingListener(OnEndFlingListener onEndFlingListener) {
        mOnEndFlingListener = onEndFlingListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mSelectedPosition = 0;
    }

    private int rowHeight() {
        View child = getChildAt(0);
        return child != null ? child.getHeight() : 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePadding();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (updatePadding()) {
            setSelection(mSelectedPosition);
        }
    }

    /**
     * @return whether the padding changed
     */
    private boolean updatePadding() {
        int row = rowHeight();
        int pad = Math.max(0, (getHeight() - row) / 2);
        if (getPaddingTop() != pad || getPaddingBottom() != pad) {
            setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
            return true;
        }
        return false;
    }

    /**
     * Brings a row to the middle and makes it the selected one.
     */
    @Override
    public void setSelection(int position) {
        ListAdapter adapter = getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        if (count == 0) {
            mSelectedPosition = 0;
            return;
        }
        mSelectedPosition = Math.max(0, Math.min(count - 1, position));
        // The list adds the top padding of its last measure: the old one right after setPadding.
        setSelectionFromTop(mSelectedPosition, getPaddingTop() - getListPaddingTop());
    }

    /**
     * The row whose middle is nearest to the middle of the wheel.
     */
    @Override
    public int getSelectedItemPosition() {
        int childCount = getChildCount();
        if (childCount == 0 || !mScrolled) {
            return mSelectedPosition;
        }
        int center = getHeight() / 2;
        int best = mSelectedPosition;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getFirstVisiblePosition() + i;
            }
        }
        ListAdapter adapter = getAdapter();
        if (adapter != null && best >= adapter.getCount()) {
            best = adapter.getCount() - 1;
        }
        return best;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
            mScrolled = true;
        } else if (scrollState == SCROLL_STATE_IDLE && mScrolled) {
            mSelectedPosition = getSelectedItemPosition();
            mScrolled = false;
            if (mOnEndFlingListener != null) {
                mOnEndFlingListener.onEndFling(this);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
