/*
 * Draws dividers between RecyclerView items, choosing a drawable by view type, with optional
 * drawables above the first adapter item and below the last. getItemOffsets reserves space above
 * each item equal to its divider's intrinsic height; position 0 instead takes the first drawable's
 * height and never gets a type divider. The last item also gets space below it. onDraw paints each
 * drawable into that reserved strip, just outside the child's margins, across the parent's width
 * minus its horizontal padding. The nested Builder collects the per-type map and the first and
 * last drawables and passes them to the constructor.
 */
package com.zenlavex.homemate.floor.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 设置分割线。
 * 支持多种ViewType，每种ViewType都可以设置一个分割线（默认为系统分割线）;
 * 支持首Item的Top、末Item的Bottom(只有一个首Item和一个末Item)。
 * <p>
 * Decoration的实现方法有两种：1.通过给Item增加padding预留空间绘制分割线；2.通过设置LayoutParam的margin，使Decoration有绘制的空间（同时Item不受Decoration影响大小）；
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    /**
     * Holds the single theme attribute listDivider, which Builder.type(int) reads as the default
     * divider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private final Drawable mFirstDrawable;
    private final Drawable mLastDrawable;
    /**
     * Keyed by view type; a type with no entry gets no top space and draws no divider.
     */
    private final SparseArray<Drawable> mDividerViewTypeMap;

    public SpaceDecoration(SparseArray<Drawable> dividerViewTypeMap
            , Drawable first, Drawable last) {
        mDividerViewTypeMap = dividerViewTypeMap;
        mFirstDrawable = first;
        mLastDrawable = last;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Position 0 returns early, so a one-item list gets the first drawable's top space but
        // never the last drawable's bottom space.
        if (isFirstPosition(view, parent)) {
            if (mFirstDrawable != null) {
                outRect.top = mFirstDrawable.getIntrinsicHeight();
            }
            return;
        }

        int viewType = parent.getLayoutManager().getItemViewType(view);
        Drawable drawable = mDividerViewTypeMap.get(viewType);
        if (drawable != null) {
            // Example: a divider 2 px tall gives every non-first item of that type 2 px above it,
            // and onDraw paints the divider in exactly that gap.
            outRect.top = drawable.getIntrinsicHeight();
        }
        //最后一项才需要Bottom
        if (isLastPosition(view, parent)) {
            if (mLastDrawable != null) {
                outRect.bottom = mLastDrawable.getIntrinsicHeight();
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        View child;
        // Only attached children are visited, so items scrolled off screen draw nothing.
        for (int i = 0; i <= childCount - 1; i++) {
            child = parent.getChildAt(i);

            int viewType = parent.getLayoutManager().getItemViewType(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (isFirstPosition(child, parent)) {
                if (mFirstDrawable != null) {
                    // The strip ends at the child's top edge minus its top margin, which lines it
                    // up with the space getItemOffsets reserved above the margin.
                    final int bottom = child.getTop() - params.topMargin;
                    final int top = bottom - mFirstDrawable.getIntrinsicHeight();
                    mFirstDrawable.setBounds(left, top, right, bottom);
                    mFirstDrawable.draw(c);
                }
                // Skipping here mirrors getItemOffsets, so position 0 never draws a type divider
                // or the last drawable.
                continue;
            }

            Drawable drawable = mDividerViewTypeMap.get(viewType);
            if (drawable != null) {
                final int bottom = child.getTop() - params.topMargin;
                final int top = bottom - drawable.getIntrinsicHeight();
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
            if (isLastPosition(child, parent)) { //最后一项
                //绘制Bottom
                if (mLastDrawable != null) {
                    // The bottom strip starts below the child's bottom margin, in the space
                    // reserved by outRect.bottom.
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + mLastDrawable.getIntrinsicHeight();
                    mLastDrawable.setBounds(left, top, right, bottom);
                    mLastDrawable.draw(c);
                }
            }
        }
    }

    private boolean isFirstPosition(View child, RecyclerView parent) {
        return parent.getChildAdapterPosition(child) == 0;
    }

    private boolean isLastPosition(View child, RecyclerView parent) {
        // Compares with the item count minus one; with 5 items, adapter position 4 is the last.
        return parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1;
    }


    /**
     * Collects the optional drawables. Unset first and last drawables stay null, and
     * getItemOffsets and onDraw skip them.
     */
    public static class Builder {
        private final Context mContext;
        private final SparseArray<Drawable> mDividerViewTypeMap = new SparseArray<>();
        private Drawable mFirstDrawable;
        private Drawable mLastDrawable;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder type(int viewType) {
            // Reads the theme's listDivider drawable, stores it, and then recycles the TypedArray.
            TypedArray typedArray = mContext.obtainStyledAttributes(ATTRS);
            Drawable divider = typedArray.getDrawable(0);
            type(viewType, divider);
            typedArray.recycle();
            return this;
        }

        public Builder type(int viewType, @DrawableRes int divider) {
            return type(viewType, ContextCompat.getDrawable(mContext, divider));
        }

        public Builder type(int viewType, Drawable divider) {
            // A later call for the same view type replaces the earlier divider.
            mDividerViewTypeMap.put(viewType, divider);
            return this;
        }

        public Builder first(@DrawableRes int divider) {
            return first(ContextCompat.getDrawable(mContext, divider));
        }

        public Builder first(Drawable divider) {
            mFirstDrawable = divider;
            return this;
        }

        public Builder last(@DrawableRes int divider) {
            return last(ContextCompat.getDrawable(mContext, divider));
        }

        public Builder last(Drawable divider) {
            mLastDrawable = divider;
            return this;
        }

        public SpaceDecoration create() {
            // The Builder's own map is handed over directly, so type() calls made after create()
            // also change this decoration.
            return new SpaceDecoration(mDividerViewTypeMap, mFirstDrawable, mLastDrawable);
        }
    }
}
