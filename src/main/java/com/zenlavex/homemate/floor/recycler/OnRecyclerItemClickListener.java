/*
 * Turns taps on a RecyclerView into either an item click or a blank-area click. Both the intercept
 * and touch callbacks feed events into one gesture detector. On a single tap-up, the detector's
 * listener finds the child under the tap and passes its view holder to onItemClick, or calls
 * onBlankClick when no child is there. Hit-testing uses the RecyclerView given to the constructor,
 * so that should be the view the listener is attached to.
 */
package com.zenlavex.homemate.floor.recycler;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView的Item点击监听器，通过GestureDetector区分点击的是Item还是空白处。
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;

    private GestureDetectorCompat mGestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false never claims the gesture, so scrolling and the children's own clicks
        // keep working while taps are watched.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    /**
     * Called for taps that land between or after items, where no child view lies.
     */
    public abstract void onBlankClick();

    private class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
                onItemClick(vh);
            } else {
                onBlankClick();
            }
            // Returning true tells the detector the tap was handled.
            return true;
        }
    }
}
