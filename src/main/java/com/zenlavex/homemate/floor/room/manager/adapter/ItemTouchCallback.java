/*
 * Drives drag-to-reorder for a list that can be dragged only up and down and cannot be swiped.
 * When an item is picked up, a handler on the main looper tints it after a short delay; clearView
 * schedules the reset. Moves and state changes are passed on to ItemTouchListener. onMove returns
 * false, so the listener is responsible for actually moving the data.
 */
package com.zenlavex.homemate.floor.room.manager.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private static final int RESUME_CHANGE_ALPHA = 102;
    /**
     * The view that was last selected or cleared; the handler tints or resets this view when a
     * message arrives.
     */
    private View itemView;
    private static final int DELAY = 100;
    private static final int START_CHANGE_ALPHA = 101;
    /**
     * Runs on the main looper because its messages change views.
     */
    private Handler handler = new Handler(ViHomeProApp.getContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyLogger.hlog().d("item alpha change>>>>>>>>>>>>>>>" + msg.what);
            switch (msg.what) {
                case START_CHANGE_ALPHA:
                    if (itemView != null) {
                        itemView.setBackgroundColor(Color.LTGRAY);
                        itemView.setAlpha(0.8f);
                    }
                    break;
                case RESUME_CHANGE_ALPHA:
                    if (itemView != null) {
                        itemView.setBackgroundColor(Color.TRANSPARENT);
                        itemView.setAlpha(1.0f);

                    }
                    break;
            }
        }
    };
    private ItemTouchListener mItemTouchListener;

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // PhoneUtil.vibrator runs every time this method is called, not only when a drag starts.
        PhoneUtil.vibrator();
        return true;
    }

    // 设置客戶端的相关事件回调
    public void setItemTouchListener(ItemTouchListener itemTouchListener) {
        this.mItemTouchListener = itemTouchListener;
    }

    //开始拖动
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any state other than idle remembers the view and delays the highlight. For idle,
        // clearView does the reset.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            itemView = viewHolder.itemView;
            // Removing every pending message means only the latest request takes effect. A drop
            // within 100 ms removes the pending highlight, so the highlight never appears.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(START_CHANGE_ALPHA, DELAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
        if (null != mItemTouchListener) {
            mItemTouchListener.onTouchStateChanged(actionState);
        }

    }

    //拖动结束
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        itemView = viewHolder.itemView;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(RESUME_CHANGE_ALPHA, DELAY);
    }

    /*
     * 设置是否可拖动 灵活
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Up and down drags only; zero swipe flags match the disabled swipe.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (mItemTouchListener != null) {
            mItemTouchListener.onItemMove(source, target);
        }
        // Returning false tells the helper that no move took place here; the listener has to move
        // the data and notify the adapter itself.
        return false;
    }

    /**
     * 与客户端相关的事件回调
     */
    public interface ItemTouchListener {
        void onItemMove(RecyclerView.ViewHolder currentViewHolder,
                        RecyclerView.ViewHolder targetViewHolder);

        void onTouchStateChanged(int actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    /**
     * Cancels only a highlight that is still pending; a scheduled reset still runs.
     */
    public void stopChangeAlpha() {
        handler.removeMessages(START_CHANGE_ALPHA);
    }
}
