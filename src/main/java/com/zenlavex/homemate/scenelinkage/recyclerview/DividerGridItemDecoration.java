/*
 * Adds coloured space between the cells of a RecyclerView: getItemOffsets reserves the space
 * around each cell, and onDraw fills exactly that reserved band with the paint. In horizontal mode
 * each cell takes part of the gap on its left and right so that every column keeps the same width.
 * In vertical mode every row but the first gets the full gap above it.
 */
package com.zenlavex.homemate.scenelinkage.recyclerview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space of one colour between the cells of a grid: orientation 0 (horizontal) puts it between
 * the columns, orientation 1 (vertical) between the rows. The width is given in dp.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final int dividerSize;
    private final Paint paint;

    public DividerGridItemDecoration(int orientation, int dividerDp, int color) {
        this.orientation = orientation;
        // Converts dp to whole pixels with rounding; e.g. 1 dp at density 1.5 gives 1.5 + 0.5 =
        // 2.0, so 2 px.
        this.dividerSize = (int) (dividerDp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Any manager that is not a GridLayoutManager, or no manager at all, counts as one column.
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        // Assumes every item spans one column, so the column is simply the position modulo the
        // span count.
        int column = position % spanCount;
        if (orientation == HORIZONTAL) {
            // Each cell gives up the same width, so the columns stay equal.
            outRect.left = column * dividerSize / spanCount;
            // With 3 columns and a 6 px gap: column 0 gets left 0 and right 4, column 1 gets 2 and
            // 2, column 2 gets 4 and 0. Each cell gives up 4 px, and each gap between neighbours
            // is 4 + 2 = 6 px.
            outRect.right = dividerSize - (column + 1) * dividerSize / spanCount;
        } else {
            // Positions below spanCount form the first row, which gets no top space.
            if (position >= spanCount) {
                outRect.top = dividerSize;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Without a layout manager there are no decorated bounds to paint.
        if (layoutManager == null) {
            return;
        }
        // Paints the space that getItemOffsets gave each cell.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (orientation == HORIZONTAL) {
                // The bands run from the decorated edge to the view's own edge, which is the
                // offset set in getItemOffsets.
                c.drawRect(layoutManager.getDecoratedLeft(child), child.getTop(), child.getLeft(), child.getBottom(), paint);
                c.drawRect(child.getRight(), child.getTop(), layoutManager.getDecoratedRight(child), child.getBottom(), paint);
            } else {
                // Vertical mode paints only the band above each cell, matching the top offset; it
                // is empty for the first row.
                c.drawRect(child.getLeft(), layoutManager.getDecoratedTop(child), child.getRight(), child.getTop(), paint);
            }
        }
    }
}
