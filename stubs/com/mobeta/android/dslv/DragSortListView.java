// Stand-in for com.mobeta.android.dslv.DragSortListView of the drag-sort-listview library (no Maven
// registry serves it), written from its callers: a ListView whose rows the user drags to a new
// place; on release it reports the move to its DropListener, which reorders the data.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A drag starts when a finger that went down on a row (on its drag handle, when the layout names
 * one with a {@code drag_handle_id} attribute) moves up or down by more than the touch slop, while
 * dragging is enabled. The row follows the finger; on release over another row the listener gets
 * {@code drop(from, to)} with both positions counted in the adapter's data (headers left out).
 */
public class DragSortListView extends ListView {

    /** Reorders the data when a dragged row is dropped. */
    public interface DropListener {
        void drop(int from, int to);
    }

    private DropListener mDropListener;
    private boolean mDragEnabled = true;
    private int mDragHandleId;
    private final int mTouchSlop;

    private int mDownPosition = INVALID_POSITION;
    private float mDownY;
    private boolean mDragging;
    private View mDragView;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("drag_handle_id".equals(name)) {
                    mDragHandleId = attrs.getAttributeResourceValue(i, 0);
                } else if ("drag_enabled".equals(name)) {
                    mDragEnabled = attrs.getAttributeBooleanValue(i, true);
                }
            }
        }
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    /** While false, touches scroll and click as in a plain ListView. */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
        if (!enabled) {
            endDrag();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragEnabled) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startTracking(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!mDragging && mDownPosition != INVALID_POSITION
                            && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                        beginDrag();
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!mDragging) {
                        mDownPosition = INVALID_POSITION;
                    }
                    break;
            }
            if (mDragging) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mDownPosition != INVALID_POSITION
                        && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    beginDrag();
                }
                if (mDragging) {
                    if (mDragView != null) {
                        mDragView.setTranslationY(ev.getY() - mDownY);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    if (mDragView != null) {
                        // back in its slot, so the row under the finger is found, not the dragged one
                        mDragView.setTranslationY(0);
                    }
                    int from = mDownPosition - getHeaderViewsCount();
                    int to = dropPosition(ev) - getHeaderViewsCount();
                    endDrag();
                    int count = getAdapter() == null ? 0 : getAdapter().getCount()
                            - getHeaderViewsCount() - getFooterViewsCount();
                    if (mDropListener != null && from >= 0 && from < count && to >= 0 && to < count) {
                        mDropListener.drop(from, to);
                    }
                    return true;
                }
                mDownPosition = INVALID_POSITION;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    endDrag();
                    return true;
                }
                mDownPosition = INVALID_POSITION;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startTracking(MotionEvent ev) {
        endDrag();
        mDownY = ev.getY();
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        mDownPosition = position != INVALID_POSITION && onDragHandle(position, ev) ? position : INVALID_POSITION;
    }

    /** True when the layout names no drag handle, or the touch is inside the row's handle. */
    private boolean onDragHandle(int position, MotionEvent ev) {
        if (mDragHandleId == 0) {
            return true;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(mDragHandleId);
        if (handle == null || handle.getVisibility() != VISIBLE) {
            return false;
        }
        int[] listOnScreen = new int[2];
        int[] handleOnScreen = new int[2];
        getLocationOnScreen(listOnScreen);
        handle.getLocationOnScreen(handleOnScreen);
        float x = ev.getX() + listOnScreen[0] - handleOnScreen[0];
        float y = ev.getY() + listOnScreen[1] - handleOnScreen[1];
        return x >= 0 && y >= 0 && x < handle.getWidth() && y < handle.getHeight();
    }

    private void beginDrag() {
        mDragging = true;
        mDragView = getChildAt(mDownPosition - getFirstVisiblePosition());
        if (mDragView != null) {
            mDragView.setPressed(false);
            mDragView.setAlpha(0.7f);
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        cancelLongPress();
    }

    /** The row under the finger; above the first row the first, below the last row the last. */
    private int dropPosition(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        if (position != INVALID_POSITION) {
            return position;
        }
        if (getChildCount() == 0) {
            return mDownPosition;
        }
        return ev.getY() < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
    }

    private void endDrag() {
        if (mDragView != null) {
            mDragView.setTranslationY(0);
            mDragView.setAlpha(1f);
            mDragView = null;
        }
        mDragging = false;
        mDownPosition = INVALID_POSITION;
    }
}
