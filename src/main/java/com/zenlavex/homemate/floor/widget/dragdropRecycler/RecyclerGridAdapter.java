/*
 * Keeps its own list of room tiles and draws each tile in code: a white rounded frame with the
 * name centred and a round delete mark in its top right corner. Binding sets the name, shows or
 * hides the mark, and wires two clicks that look up the tile's current position before calling the
 * listener. During a drag the touch callback calls onMove, which shifts the tile step by step,
 * animates the move and hands the listener a copy of the new order. Swipes change nothing.
 */
package com.zenlavex.homemate.floor.widget.dragdropRecycler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.floor.widget.dragdropgridview.Tip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The room tiles of a floor in the room manager. A tap on a tile selects it, a tap on its delete
 * mark asks to delete it; dragging moves draggable tiles among draggable tiles and reports the
 * new order.
 */
public class RecyclerGridAdapter extends RecyclerView.Adapter<RecyclerGridAdapter.TileViewHolder>
        implements MyItemTouchCallback.ItemTouchListener {

    /**
     * Each tilePosition passed here is the tile's adapter position at the moment of the click, not
     * the position it had when it was bound.
     */
    public interface OnGridItemListener {
        void onDeleteClick(Tip tip, int tilePosition);

        void onTileSelected(Tip tip, int tilePosition);

        void onMoveResult(List<Tip> tips);
    }

    /**
     * This is a separate list filled from the caller's list, so later changes to the caller's list
     * do not show until onResetListData. The Tip objects are shared, so a changed Tip field shows
     * at the next bind.
     */
    private final List<Tip> mTips = new ArrayList<Tip>();
    private final OnGridItemListener mListener;

    public RecyclerGridAdapter(List<Tip> tips, OnGridItemListener listener) {
        // A null list gives an empty grid.
        if (tips != null) {
            mTips.addAll(tips);
        }
        mListener = listener;
    }

    /**
     * Shows the given tiles in place of the old ones.
     */
    public void onResetListData(List<Tip> tips) {
        mTips.clear();
        if (tips != null) {
            mTips.addAll(tips);
        }
        // The whole list is replaced, so every visible tile is rebound.
        notifyDataSetChanged();
    }

    @Override
    public TileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Sizes are given in dp and scaled by density. With a density of 2.0 the tile is 88 px
        // high, its corners have an 8 px radius and the delete mark is 36 px square.
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout tile = new FrameLayout(context);
        tile.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // The border is at least 1 px wide. With a density of 0.75 the cast gives 0, which is
        // raised to 1.
        bg.setStroke(Math.max(1, (int) density), context.getResources().getColor(R.color.line_gray));
        bg.setCornerRadius(4 * density);
        tile.setBackgroundDrawable(bg);
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        name.setSingleLine();
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        name.setTextColor(context.getResources().getColor(R.color.font_black));
        tile.addView(name, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView delete = new TextView(context);
        // The multiplication sign ×, drawn in white on a coloured oval, serves as the delete mark.
        delete.setText("\u00D7");
        delete.setGravity(Gravity.CENTER);
        delete.setTextColor(Color.WHITE);
        GradientDrawable deleteBg = new GradientDrawable();
        deleteBg.setShape(GradientDrawable.OVAL);
        deleteBg.setColor(context.getResources().getColor(R.color.room_manager_item_delete_floor));
        delete.setBackgroundDrawable(deleteBg);
        int size = (int) (18 * density);
        tile.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        return new TileViewHolder(tile, name, delete);
    }

    @Override
    public void onBindViewHolder(final TileViewHolder holder, int position) {
        Tip tip = mTips.get(position);
        holder.name.setText(tip.getTip());
        // The mark is GONE rather than INVISIBLE, so a hidden mark cannot take clicks.
        holder.delete.setVisibility(tip.isShouldHideDeleteIcon() ? View.GONE : View.VISIBLE);
        // The position is read when the click happens. notifyItemMoved in onMove moves views
        // without rebinding them, so the position captured at bind time would be stale after a
        // drag.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tilePosition = holder.getAdapterPosition();
                // getAdapterPosition returns -1 while the holder is being removed or a layout is
                // pending, and such clicks are dropped.
                if (mListener != null && tilePosition >= 0) {
                    mListener.onTileSelected(mTips.get(tilePosition), tilePosition);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tilePosition = holder.getAdapterPosition();
                if (mListener != null && tilePosition >= 0) {
                    mListener.onDeleteClick(mTips.get(tilePosition), tilePosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTips.size();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Positions outside the list are ignored, so a stray callback cannot throw.
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= mTips.size() || toPosition >= mTips.size()) {
            return;
        }
        // The dragged tile and the tile at the target must both be draggable, or nothing moves.
        if (!mTips.get(fromPosition).isDraggable() || !mTips.get(toPosition).isDraggable()) {
            return;
        }
        // Adjacent swaps act like a remove and an insert. For [A,B,C,D] moved from 0 to 2:
        // swap(0,1) gives B,A,C,D and swap(1,2) gives B,C,A,D, so A lands at 2 and B and C each
        // move up one.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mTips, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mTips, i, i - 1);
            }
        }
        // This only animates the move. The views keep their binding, which is why the click
        // listeners read the position at click time.
        notifyItemMoved(fromPosition, toPosition);
        if (mListener != null) {
            // The listener gets a fresh copy after every accepted move, so a list it keeps does
            // not change with later moves.
            mListener.onMoveResult(new ArrayList<Tip>(mTips));
        }
    }

    /**
     * A swipe leaves the tiles and their order unchanged.
     */
    @Override
    public void onSwiped(int position) {
    }

    /**
     * The holder keeps the name and delete views that onCreateViewHolder made, so binding needs no
     * view lookups.
     */
    static class TileViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView delete;

        TileViewHolder(View itemView, TextView name, TextView delete) {
            super(itemView);
            this.name = name;
            this.delete = delete;
        }
    }
}
