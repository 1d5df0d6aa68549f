/*
 * Measures a RecyclerView so that it wraps all of its items, for use where the list must size
 * itself inside another container. onMeasure measures every adapter item through
 * measureScrapChild, then adds the sizes up along the list's orientation. Across the orientation
 * it takes the first item's size. The one shared piece of state is mMeasuredDimension, an output
 * buffer that measureScrapChild fills and onMeasure reads right after each call.
 */
package com.zenlavex.homemate.floor.room.manager.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.util.MyLogger;

public class FloorLayoutManager extends LinearLayoutManager {
    /**
     * Reused output buffer: index 0 holds the last measured width plus the left and right margins,
     * and index 1 holds the height plus the top and bottom margins.
     */
    private int[] mMeasuredDimension = new int[2];

    public FloorLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Example, vertical with three items 40, 60 and 50 high and the first one 300 wide: height
        // becomes 150 and width becomes 300. With no items both stay 0 unless a spec is EXACTLY.
        for (int i = 0; i < getItemCount(); i++) {
            // Each spec is UNSPECIFIED with the index as its size part, so every child is measured
            // without a parent limit.
            measureScrapChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);
            if (getOrientation() == HORIZONTAL) {
                width = width + mMeasuredDimension[0];
                if (i == 0) {
                    height = mMeasuredDimension[1];
                }
            } else {
                height = height + mMeasuredDimension[1];
                if (i == 0) {
                    width = mMeasuredDimension[0];
                }
            }
        }
        // Only EXACTLY replaces the summed size. The AT_MOST and UNSPECIFIED cases are empty, so
        // those modes keep the wrapped total; in the example above, a height spec of EXACTLY 400
        // gives 400 instead of 150.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 测量RecyclerView子View
     *
     * @param recycler
     * @param i
     * @param widthSpec
     * @param heightSpec
     * @param measuredDimension
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] measuredDimension) {
        // Any exception is swallowed and nothing is written to measuredDimension, so the caller
        // then reads whatever values the previous item left there.
        try {
            // the item at position i is measured
            View view = recycler.getViewForPosition(i);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                // Builds each child spec from the given spec, the layout manager's padding and the
                // child's own layout size, the same way a ViewGroup measures its children.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                MyLogger.kLog().w("childHeightSpec:" + childHeightSpec);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // Gives the view back to the recycler so it can be used again when layout really
                // happens.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
        }

    }
}
