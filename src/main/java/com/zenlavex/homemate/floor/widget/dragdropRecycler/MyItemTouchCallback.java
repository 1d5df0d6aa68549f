package com.zenlavex.homemate.floor.widget.dragdropRecycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.zenlavex.homemate.floor.room.manager.adapter.ItemTouchCallback;

/**
 * Drag to reorder in a list or a grid. A drag is started by the screen (ItemTouchHelper.startDrag
 * on a long press); each step of it goes to the ItemTouchListener as onMove(from, to), which
 * moves the data. setDragEnablePosition keeps the drag inside a range of positions (the device
 * rows between a header and a footer). When the row is let go the OnDragListener hears
 * onFinishDrag, and a state listener hears every change of the touch state.
 */
public class MyItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Moves the data of a drag step.
     */
    public interface ItemTouchListener {
        void onMove(int fromPosition, int toPosition);

        void onSwiped(int position);
    }

    /**
     * An adapter that moves its own data.
     */
    public interface ItemTouchAdapter extends ItemTouchListener {
    }

    public interface OnDragListener {
        void onFinishDrag();
    }

    private final ItemTouchListener mItemTouchListener;
    private OnDragListener mOnDragListener;
    private ItemTouchCallback.ItemTouchListener mStateListener;
    private int mDragEnableStartPosition = -1;
    private int mDragEnableEndPosition = -1;

    public MyItemTouchCallback(ItemTouchListener itemTouchListener) {
        mItemTouchListener = itemTouchListener;
    }

    public MyItemTouchCallback setOnDragListener(OnDragListener onDragListener) {
        mOnDragListener = onDragListener;
        return this;
    }

    public void setItemTouchListener(ItemTouchCallback.ItemTouchListener itemTouchListener) {
        mStateListener = itemTouchListener;
    }

    /**
     * Rows can be dragged only within [start, end] (adapter positions).
     */
    public void setDragEnablePosition(int start, int end) {
        mDragEnableStartPosition = start;
        mDragEnableEndPosition = end;
    }

    public int getDragEnableStartPosition() {
        return mDragEnableStartPosition;
    }

    public int getDragEnableEndPosition() {
        return mDragEnableEndPosition;
    }

    private boolean inDragRange(int position) {
        if (mDragEnableStartPosition < 0 || mDragEnableEndPosition < 0) {
            return true;
        }
        return position >= mDragEnableStartPosition && position <= mDragEnableEndPosition;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags;
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        if (!inDragRange(viewHolder.getAdapterPosition())) {
            dragFlags = 0;
        }
        return makeMovementFlags(dragFlags, 0);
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
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from < 0 || to < 0 || !inDragRange(to)) {
            return false;
        }
        if (mStateListener != null) {
            mStateListener.onItemMove(viewHolder, target);
        }
        if (mItemTouchListener != null) {
            mItemTouchListener.onMove(from, to);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (mItemTouchListener != null) {
            mItemTouchListener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
            viewHolder.itemView.setAlpha(0.8f);
        }
        if (mStateListener != null) {
            mStateListener.onTouchStateChanged(actionState);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1f);
        if (mOnDragListener != null) {
            mOnDragListener.onFinishDrag();
        }
    }
}
