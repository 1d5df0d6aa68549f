/*
 * Passes each touch the RecyclerView offers into a gesture detector and maps single taps and long
 * presses to the row under the finger, calling onItemClick or onLongClick with its ViewHolder.
 * Subclasses must supply onLongClick; onItemClick does nothing unless overridden.
 */
package com.zenlavex.homemate.floor.widget.dragdropRecycler;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Taps and long presses on the rows of a RecyclerView (the long press starts a drag); the
 * touches still reach the list, so it scrolls as usual.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerView mRecyclerView;
    private final GestureDetectorCompat mGestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderUnder(e);
                if (vh != null) {
                    onItemClick(vh);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                RecyclerView.ViewHolder vh = holderUnder(e);
                if (vh != null) {
                    onLongClick(vh);
                }
            }
        });
    }

    /**
     * Coordinates are in the list's own space; a touch between rows or below the last one finds no
     * child and fires no callback.
     */
    private RecyclerView.ViewHolder holderUnder(MotionEvent e) {
        View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        return child != null ? mRecyclerView.getChildViewHolder(child) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false leaves the gesture to the list, so it still scrolls; the detector has
        // already seen the event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Empty by default: override it to handle taps.
     */
    public void onItemClick(RecyclerView.ViewHolder vh) {
    }

    public abstract void onLongClick(RecyclerView.ViewHolder vh);
}
