/*
 * Reads the theme's android:listDivider drawable once and uses it for both spacing and drawing.
 * getItemOffsets reserves the drawable's intrinsic height below each row, or its intrinsic width
 * to the right of it, and onDraw paints the drawable into that gap for every attached child, the
 * last one included. If the theme has no such drawable, nothing is drawn and no space is reserved.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The theme's list divider between the rows of a RecyclerView; orientation 1 (vertical list)
 * draws it below each row, 0 (horizontal list) to the right of each.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int HORIZONTAL_LIST = 0;
    private static final int VERTICAL_LIST = 1;

    private final Drawable mDivider;
    private final int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        // The TypedArray goes back to the pool right after the single attribute is read.
        a.recycle();
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Any orientation other than 1 takes the horizontal branch.
            if (mOrientation == VERTICAL_LIST) {
                // Starts just past the child's bottom margin and spans the parent's width inside
                // its padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                        top + mDivider.getIntrinsicHeight());
            } else {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL_LIST) {
            // A drawable reports -1 when it has no intrinsic size; Math.max turns that into no
            // offset.
            outRect.set(0, 0, 0, Math.max(0, mDivider.getIntrinsicHeight()));
        } else {
            outRect.set(0, 0, Math.max(0, mDivider.getIntrinsicWidth()), 0);
        }
    }
}
