/*
 * A TextView that acts as a drag handle: vertical drags on it resize a linked MyScrollListView,
 * and a release starts a fling on its own Scroller. dispatchTouchEvent records the down point and
 * sets judgeMoving once vertical travel exceeds the system touch slop. onTouchEvent then adds each
 * raw-Y change to the list's layout height, clamped between 0 and the list's mTargetHeight. A
 * VelocityTracker collects every event; it is recycled on detach and obtained again on the next
 * touch.
 */
package com.velravik.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.velravik.cloud.utils.LogUtil;

/**
 * 可以通过touch滑动上去之后再甩一下fling exchang 到listview里面.
 */
public class Touch2FlingTextView extends TextView {
    /**
     * 滑动的内容
     */
    private MyScrollListView mListView;
    private Scroller mScroller = null;
    private VelocityTracker mTracker = null;
    private boolean mFling = false;
    /**
     * Overwritten in init with the platform's scaled touch slop in pixels.
     */
    private int mMinTouchSlop = 5;
    /**
     * True from the first real drag move until release or cancel.
     */
    private volatile boolean isMoving = false;

    public boolean isMoving() {
        return isMoving;
    }

    public Touch2FlingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        mTracker = VelocityTracker.obtain();
        mMinTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 设置滑动的内容
     * @param listView
     */
    public void setListView(MyScrollListView listView) {
        mListView = listView;
    }

    /**
     * Set in dispatchTouchEvent before onTouchEvent sees the same event, so the threshold already
     * applies to the move that crosses it.
     */
    boolean judgeMoving = false;
    float downx = 0;
    float downy = 0;
    //上一次的fling事件，vy
    float lastFlingY = 0;
    //上一次MOVE事件的y
    private int mLastMotionY = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                judgeMoving = false;
                downx = ev.getX();
                downy = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                // Only vertical travel from the down point counts; e.g. with a slop of 16 px, a
                // move 20 px below the down point starts the drag.
                if(Math.abs(curY-downy) > mMinTouchSlop){
                    judgeMoving = true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //如果滑动的对象不存在，不再消费该事件
        if (mListView == null) {
            // Returning false on the down event means this view receives no further events of that
            // gesture.
            return false;
        }

        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        }
        mTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initOrResetVelocity();
                mFling = false;
                int y = (int) ev.getRawY();
                mLastMotionY = y;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!judgeMoving) {
                    // Below the slop, moves go to TextView's own handling.
                    return super.onTouchEvent(ev);
                }
                isMoving = true;
                mFling = false;
                int moveY = (int) ev.getRawY();
                // On each MOVE the height changes by the finger's travel on screen since the
                // previous event, since this view moves with the list. The result is capped at
                // mTargetHeight and kept at or above 0.
                int deltaY = moveY - mLastMotionY;
                mLastMotionY = moveY;
                ViewGroup.LayoutParams params = mListView.getLayoutParams();
                params.height += deltaY;
                // E.g. height 500 with a maximum of 600 and a 150 px move down gives 650, cut back
                // to 600. If mTargetHeight was never set it is 0, and every drag ends at height 0.
                if (params.height >= mListView.mTargetHeight) {
                    params.height = mListView.mTargetHeight;
                }
                if (params.height < 0) {
                    params.height = 0;
                }
                mListView.setLayoutParams(params);
                mListView.invalidate();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isMoving = false;
                int currentY = (int) ev.getY();
                lastFlingY = currentY;
                mFling = true;
                // Velocity is in pixels per second; the fling is bounded between 0 and the list's
                // current height.
                mTracker.computeCurrentVelocity(1000);
                mScroller.fling(0, this.getScrollY(), 0, (int) mTracker.getYVelocity(), 0, 0, 0, mListView.getHeight());
                //保存当前y方向的速率，用来恢复时用
                lastFlingY = mTracker.getYVelocity();
                LogUtil.i("ACTION_UP getYVelocity " + mTracker.getYVelocity());
                invalidate();
                break;

            default:
                isMoving = false;
                break;
        }
        // Events are consumed whenever a list is set, so later events of the gesture keep arriving
        // here.
        return true;
    }


    private void recycleTracker() {
        if (mTracker != null) {
            mTracker.recycle();
            mTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The tracker is released here; onTouchEvent obtains a new one if the view is touched
        // again.
        recycleTracker();
        super.onDetachedFromWindow();
    }

    //每一次事件的delta都不一样，需要重置velocity
    private void initOrResetVelocity() {
        // Clearing on each down keeps earlier gestures out of the velocity measured on release.
        if (mTracker == null) {
            mTracker = VelocityTracker.obtain();
        } else {
            mTracker.clear();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {

        }
        super.computeScroll();
    }
}
