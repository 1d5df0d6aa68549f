/*
 * On each draw, after the rows, finds the nearest section row at or above the first visible row
 * and draws its view over the top of the list. That view comes from the adapter's getView and is
 * rebuilt only when the section changes. Between draws it is cached in mPinnedView and
 * mPinnedPosition.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

/**
 * A pull-to-refresh list whose section rows (those the adapter calls pinned) stay at the top
 * while their section's rows scroll under them.
 */
public class PinnedSectionListView extends PullRefreshView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * Whether the row at this position is a section row that stays at the top.
         */
        boolean isItemViewTypePinned(int position);
    }

    private View mPinnedView;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Header rows wrap the adapter in a HeaderViewListAdapter, so the wrapped adapter is checked.
     * An adapter without the pinned interface gives null and turns pinning off.
     */
    private PinnedSectionListAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    /**
     * The section row above the first visible row, in the adapter's positions, or -1.
     */
    private int findPinnedPosition() {
        PinnedSectionListAdapter adapter = pinnedAdapter();
        if (adapter == null) {
            return -1;
        }
        // Nothing is pinned while a header is first, or while row 0 is first and its top is still
        // at or below the top padding; the section row then shows in place.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || (first == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= getPaddingTop())) {
            return -1;
        }
        // Searches back from the first row, capped at the last row. With one header, first visible
        // 6 and sections at 0 and 4, first is 5 and 4 is returned. An empty adapter starts at -1
        // and returns -1.
        for (int position = Math.min(first, adapter.getCount() - 1); position >= 0; position--) {
            if (adapter.isItemViewTypePinned(position)) {
                return position;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int position = findPinnedPosition();
        if (position < 0) {
            mPinnedPosition = -1;
            return;
        }
        // The old view is offered for reuse only when a section was pinned on the previous draw.
        // It is measured to the width inside the padding at its own height, then drawn at the
        // top-left padding corner.
        if (position != mPinnedPosition || mPinnedView == null) {
            mPinnedView = pinnedAdapter().getView(position, mPinnedPosition >= 0 ? mPinnedView : null, this);
            mPinnedPosition = position;
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mPinnedView.measure(widthSpec, heightSpec);
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mPinnedView.draw(canvas);
        canvas.restore();
    }
}
