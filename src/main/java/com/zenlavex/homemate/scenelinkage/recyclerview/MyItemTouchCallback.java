package com.zenlavex.homemate.scenelinkage.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag sorting of a RecyclerView's items. Drags are started by the caller
 * (ItemTouchHelper.startDrag on a long click); each step is passed to the ItemTouchListener, and
 * the OnDragListener hears when the item is dropped. Only positions inside the drag range can be
 * moved or be moved onto.
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    private final ItemTouchListener itemTouchListener;
    private OnDragListener onDragListener;
    private int dragEnableStartPosition = 0;
    private int dragEnableEndPosition = Integer.MAX_VALUE;

    public MyItemTouchCallback(ItemTouchListener itemTouchListener) {
        this.itemTouchListener = itemTouchListener;
    }

    public MyItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
        return this;
    }

    /**
     * Limits dragging to the adapter positions from start to end, both included.
     */
    public void setDragEnablePosition(int start, int end) {
        dragEnableStartPosition = start;
        dragEnableEndPosition = end;
    }

    public int getDragEnableStartPosition() {
        return dragEnableStartPosition;
    }

    public int getDragEnableEndPosition() {
        return dragEnableEndPosition;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        if (!isInDragRange(viewHolder.getAdapterPosition())) {
            dragFlags = 0;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        if (!isInDragRange(fromPosition) || !isInDragRange(toPosition)) {
            return false;
        }
        if (itemTouchListener != null) {
            itemTouchListener.onMove(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (itemTouchListener != null) {
            itemTouchListener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (onDragListener != null) {
            onDragListener.onFinishDrag();
        }
    }

    private boolean isInDragRange(int position) {
        return position >= dragEnableStartPosition && position <= dragEnableEndPosition;
    }

    /**
     * The adapter's side of a drag: an item moved or was swiped away.
     */
    public interface ItemTouchListener {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }

    /**
     * Told when the dragged item is dropped.
     */
    public interface OnDragListener {
        void onFinishDrag();
    }
}
