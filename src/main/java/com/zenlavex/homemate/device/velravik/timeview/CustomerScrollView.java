/*
 * Holds the selected position as mSelectTime and mirrors it into the horizontal scroll through
 * applyScroll. Three things move it: the one-second tick while the video plays, the user's drag
 * and fling (tracked in onScrollChanged and ended by the settle check), and the public calls
 * scrollToTime and initScroll. Every change reports "HH:mm:ss" to the scroll-to-time listener. The
 * recordings, turned into TimeAreaInfo stretches, drive the ruler's drawing, the play-or-report
 * choice and the nearest-time search. Until setCanScroll(true) is called, touches pass through and
 * startScroll does nothing.
 */
package com.zenlavex.homemate.device.velravik.timeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.velravik.video.sdk.device.constant.RecordType;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The 24-hour time line of a day's recordings. The time under the centre mark is the selected
 * time (milliseconds from the day's midnight). While a video plays the line moves on by itself;
 * when the user lets go of it, the video is stopped and played again from the new time, or, off
 * any recording, the nearest recording is reported instead.
 */
public class CustomerScrollView extends HorizontalScrollView implements OnVideoStateOkListener {
    private static final long DAY_MILLIS = TimeAreaInfo.DAY_MILLIS;
    private static final long HOUR_MILLIS = 60L * 60 * 1000;
    private static final int HOUR_WIDTH_DP = 120;
    /**
     * One tick a second; each tick moves the time by TICK_MILLIS times the play rate.
     */
    private static final long TICK_MILLIS = 1000;
    /**
     * Delay between the checks that wait for a fling to stop after the finger is lifted.
     */
    private static final long SETTLE_MILLIS = 100;

    private RulerView mRulerView;
    private float mHourWidth;
    private ArrayList<TimeAreaInfo> mTimeAreas = new ArrayList<>();
    private OnScrollToTimeListener mOnScrollToTimeListener;
    private OnControllListener mOnControllListener;
    private OutSideScrollListener mOutSideScrollListener;
    private ScrollViewOnTouchListener mScrollViewOnTouchListener;
    /**
     * Gates touch handling and startScroll; false by default.
     */
    private boolean mCanScroll = false;
    /**
     * Set by onPlayOk and cleared by onStopOk; updateWidth restarts the movement only while it is
     * true.
     */
    private boolean mIsVideoPlaying = false;
    private boolean mAutoScrolling = false;
    private boolean mUserTouching = false;
    /**
     * True from a finger going down until the selection is settled, so a fling after the finger is
     * lifted still updates the time, while layout-driven scrolls do not.
     */
    private boolean mUserMoved = false;
    /**
     * Marks scrolls made by applyScroll so onScrollChanged does not read them back as user input.
     */
    private boolean mProgrammaticScroll = false;
    private double mPlayRate = 1;
    /**
     * Kept within 0 to DAY_MILLIS - 1 by every path that sets it.
     */
    private long mSelectTime = 0;
    private int mStopAt;
    /**
     * The scroll x seen at the previous settle check; -1 when no check is pending.
     */
    private int mLastSettleX = -1;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Stops its own chain when auto movement is off or the user is touching; only startScroll
     * posts it again.
     */
    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mAutoScrolling || mUserTouching) {
                return;
            }
            // At rate 2, for example, each tick adds 2000 ms.
            long next = mSelectTime + (long) (TICK_MILLIS * mPlayRate);
            // Clamps to the day's last millisecond and stops: at 86,399,500 ms with rate 1, next
            // is 86,400,500, so the time becomes 86,399,999.
            if (next >= DAY_MILLIS) {
                setSelectTime(DAY_MILLIS - 1);
                mAutoScrolling = false;
                return;
            }
            setSelectTime(next);
            mHandler.postDelayed(this, TICK_MILLIS);
        }
    };

    /**
     * Waits until scrollX is the same at two checks 100 ms apart, so the selection is taken only
     * after a fling has come to rest.
     */
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mUserTouching) {
                return;
            }
            int x = getScrollX();
            if (x != mLastSettleX) {
                // still flinging
                mLastSettleX = x;
                mHandler.postDelayed(this, SETTLE_MILLIS);
                return;
            }
            // Resets to the no-check value before the selection is handled.
            mLastSettleX = -1;
            onUserSelected();
        }
    };

    public CustomerScrollView(Context context) {
        super(context);
        init(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setWillNotDraw(false);
        // 120 dp an hour in pixels; at density 2 an hour is 240 px wide.
        mHourWidth = HOUR_WIDTH_DP * context.getResources().getDisplayMetrics().density;
        mCenterPaint.setColor(Color.RED);
        mCenterPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mRulerView = new RulerView(context);
        addView(mRulerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Falls back to the screen width before the view has been laid out, so the ruler's blank
     * margin is not measured as zero.
     */
    private int halfWidth() {
        int width = getWidth();
        if (width <= 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        return width / 2;
    }

    /**
     * Scroll x equals the time's pixel offset because the ruler starts with half a view width
     * blank, which puts that time under the centre mark; at 240 px an hour, 5,400,000 ms gives
     * 360.
     */
    private int xOfTime(long time) {
        return Math.round(time * mHourWidth / HOUR_MILLIS);
    }

    /**
     * The inverse of xOfTime, clamped to the day: with 240 px an hour, x = 360 gives 5,400,000 ms
     * (01:30:00).
     */
    private long timeOfX(int x) {
        long time = (long) (x * HOUR_MILLIS / mHourWidth);
        if (time < 0) {
            return 0;
        }
        return Math.min(time, DAY_MILLIS - 1);
    }

    /**
     * 5,400,000 ms becomes 5400 s and then "01:30:00"; milliseconds are dropped.
     */
    private static String formatTime(long time) {
        long seconds = time / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    private void setSelectTime(long time) {
        mSelectTime = time;
        applyScroll();
        if (mOnScrollToTimeListener != null) {
            mOnScrollToTimeListener.onScrollToTime(formatTime(time));
        }
    }

    /**
     * The flag is set only around scrollTo, so the scroll callback that scrollTo triggers is
     * ignored.
     */
    private void applyScroll() {
        mProgrammaticScroll = true;
        scrollTo(xOfTime(mSelectTime), getScrollY());
        mProgrammaticScroll = false;
        invalidate();
    }

    /**
     * Scrolls again after every layout so the selected time stays under the centre mark when the
     * ruler's width changes.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Ignores scrolls that applyScroll made and scrolls that happen when the user has not
        // touched the line since the last selection.
        if (mProgrammaticScroll || !mUserMoved) {
            return;
        }
        mSelectTime = timeOfX(l);
        if (mOnScrollToTimeListener != null) {
            mOnScrollToTimeListener.onScrollToTime(formatTime(mSelectTime));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without scrolling enabled the line never takes the touch from its parent.
        if (!mCanScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here leaves the line where it is and does not report the touch listener.
        if (!mCanScroll) {
            return false;
        }
        if (mScrollViewOnTouchListener != null) {
            mScrollViewOnTouchListener.onTouch(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels any pending settle and the tick, so the automatic movement stays off
                // until startScroll is called again.
                mUserTouching = true;
                mUserMoved = true;
                mHandler.removeCallbacks(mSettleRunnable);
                mHandler.removeCallbacks(mTickRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mUserTouching = false;
                // Takes the current x as the first sample for the settle check, which then runs
                // every 100 ms.
                mLastSettleX = getScrollX();
                mHandler.postDelayed(mSettleRunnable, SETTLE_MILLIS);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The user let go at mSelectTime: stop the video, then play from there, or report the nearest
     * recording when there is none at that time.
     */
    private void onUserSelected() {
        // Cleared first so later layout scrolls are not read as user moves.
        mUserMoved = false;
        mSelectTime = timeOfX(getScrollX());
        if (mOnControllListener != null) {
            mOnControllListener.onStopVideo();
        }
        // The stop is always sent first; play follows only when the settled time lies in a
        // recording.
        if (areaAt(mSelectTime) != null) {
            if (mOnControllListener != null) {
                mOnControllListener.onPlayVideo(mSelectTime);
            }
        } else if (mOutSideScrollListener != null) {
            // The line is not moved here; the listener gets the nearest recorded time, or -1 when
            // there are no recordings.
            mOutSideScrollListener.outSideScrollCallBack(nearestTime(mSelectTime));
        }
    }

    private TimeAreaInfo areaAt(long time) {
        for (TimeAreaInfo area : mTimeAreas) {
            if (area.contains(time)) {
                return area;
            }
        }
        return null;
    }

    /**
     * The recorded time closest to the given time (the time itself when it is recorded, or -1 when
     * there are no recordings).
     */
    private long nearestTime(long time) {
        // Stays -1 when the list holds no stretch of positive length.
        long nearest = -1;
        long best = Long.MAX_VALUE;
        for (TimeAreaInfo area : mTimeAreas) {
            // Skips empty stretches, which contain no time.
            if (area.getEndOffset() <= area.getStartOffset()) {
                continue;
            }
            long candidate;
            if (area.contains(time)) {
                return time;
            } else if (time < area.getStartOffset()) {
                candidate = area.getStartOffset();
            } else {
                // The last millisecond inside the stretch, since its end is exclusive.
                candidate = area.getEndOffset() - 1;
            }
            long distance = Math.abs(candidate - time);
            // Strict comparison keeps the earlier listed stretch on a tie; with [1000, 5000) and
            // [9000, 12000), time 6000 gives 4999 (distance 1001) over 9000 (3000).
            if (distance < best) {
                best = distance;
                nearest = candidate;
            }
        }
        return nearest;
    }

    public void setOnscrollToTimeListener(OnScrollToTimeListener onScrollToTimeListener) {
        this.mOnScrollToTimeListener = onScrollToTimeListener;
    }

    public void setOnControllListener(OnControllListener onControllListener) {
        this.mOnControllListener = onControllListener;
    }

    public void setOutSideScrollListener(OutSideScrollListener outSideScrollListener) {
        this.mOutSideScrollListener = outSideScrollListener;
    }

    public void setScrollViewOnTouchListener(ScrollViewOnTouchListener scrollViewOnTouchListener) {
        this.mScrollViewOnTouchListener = scrollViewOnTouchListener;
    }

    /**
     * Back to the day's start with no automatic movement; the recordings stay until new ones are set.
     */
    public void initScroll() {
        // Resets the stop reason to 0 along with stopping the tick.
        stopScroll(0);
        mUserMoved = false;
        mSelectTime = 0;
        applyScroll();
    }

    public void setRecordInfoList(ArrayList<CloudRecordInfo> recordInfoList) {
        // A null list clears the recordings; the ruler is redrawn with the new stretches.
        mTimeAreas = recordInfoList == null ? new ArrayList<TimeAreaInfo>() : TimeAreaUtil.getTimeAreaInfoList(recordInfoList);
        mRulerView.invalidate();
    }

    /**
     * Moves to the given time, or to the nearest recording when nothing was recorded then, and
     * plays from there.
     */
    public void scrollToTime(long time, boolean fromUser) {
        long target = time;
        // With no recordings the time is used as given and no playback is started.
        if (!mTimeAreas.isEmpty() && areaAt(time) == null) {
            long nearest = nearestTime(time);
            // Nearest is -1 only when every stretch is empty; then the requested time is kept.
            if (nearest >= 0) {
                target = nearest;
            }
            // The outside callback fires only for user requests, with the adjusted time.
            if (fromUser && mOutSideScrollListener != null) {
                mOutSideScrollListener.outSideScrollCallBack(target);
            }
        }
        if (target < 0) {
            target = 0;
        }
        setSelectTime(Math.min(target, DAY_MILLIS - 1));
        // Playback is asked for after the line has moved, at the clamped time.
        if (!mTimeAreas.isEmpty() && mOnControllListener != null) {
            mOnControllListener.onPlayVideo(mSelectTime);
        }
    }

    /**
     * Starts moving with the playing video, one step a second.
     */
    public void startScroll() {
        if (!mCanScroll) {
            return;
        }
        // Removing first keeps a single tick chain even when startScroll is called twice.
        mAutoScrolling = true;
        mHandler.removeCallbacks(mTickRunnable);
        mHandler.postDelayed(mTickRunnable, TICK_MILLIS);
    }

    /**
     * Stops the automatic movement; stopAt tells why (kept for the caller's logs).
     */
    public void stopScroll(int stopAt) {
        // Saved so that onStopOk can pass the same reason on when the video reports it has
        // stopped.
        this.mStopAt = stopAt;
        mAutoScrolling = false;
        mHandler.removeCallbacks(mTickRunnable);
    }

    public long getSelectNowTime() {
        return mSelectTime;
    }

    public void setCanScroll(boolean canScroll) {
        this.mCanScroll = canScroll;
    }

    public void setPlayRate(double rate) {
        this.mPlayRate = rate;
    }

    /**
     * The view's width changed (screen rotated): lay the ruler out again at the same time.
     */
    public void updateWidth(boolean isVideoPause) {
        // The scroll is applied in a posted runnable so it runs after the new layout pass, with
        // the new half width.
        mRulerView.requestLayout();
        post(new Runnable() {
            @Override
            public void run() {
                applyScroll();
            }
        });
        // Restarts the movement only when the caller says the video is not paused and a play has
        // been reported since the last stop.
        if (!isVideoPause && mIsVideoPlaying) {
            startScroll();
        }
    }

    @Override
    public void onPlayOk() {
        mIsVideoPlaying = true;
    }

    @Override
    public void onStopOk() {
        mIsVideoPlaying = false;
        // Keeps the reason last given to stopScroll.
        stopScroll(mStopAt);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops both pending runnables so neither runs on a detached view.
        mHandler.removeCallbacks(mTickRunnable);
        mHandler.removeCallbacks(mSettleRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The canvas is in scrolled content coordinates, so the visible centre is scrollX plus
        // half the width; drawing after the children keeps the line on top of the ruler.
        float center = getScrollX() + getWidth() / 2f;
        canvas.drawLine(center, 0, center, getHeight(), mCenterPaint);
    }

    public interface OutSideScrollListener {
        void outSideScrollCallBack(long nearstTime);
    }

    public interface ScrollViewOnTouchListener {
        void onTouch(MotionEvent event);
    }

    /**
     * The ruler: hour marks and the recorded stretches (plan and alarm recordings in two colours),
     * with half the view's width blank on each side so that every time can reach the centre mark.
     */
    private class RulerView extends View {
        private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mPlanPaint = new Paint();
        private final Paint mAlarmPaint = new Paint();

        RulerView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            mLinePaint.setColor(Color.GRAY);
            mLinePaint.setStrokeWidth(density);
            mTextPaint.setColor(Color.GRAY);
            mTextPaint.setTextSize(10 * density);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mPlanPaint.setColor(0x8000A0E9);
            mAlarmPaint.setColor(0x80FF6A4D);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Half the view's width on each side plus 24 hours: with a 1080 px view and 240 px an
            // hour, 6840 px, so the largest scroll x is 5760, the position of 24:00.
            int width = halfWidth() * 2 + Math.round(24 * mHourWidth);
            setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int offset = halfWidth();
            int height = getHeight();
            for (TimeAreaInfo area : mTimeAreas) {
                float left = offset + xOfTime(area.getStartOffset());
                float right = offset + xOfTime(area.getEndOffset());
                // Recordings fill the lower half; at least 1 px wide so very short clips stay
                // visible. ALARM recordings use the alarm colour, any other type the plan colour.
                canvas.drawRect(left, height / 2f, Math.max(right, left + 1), height,
                        area.getRecordType() == RecordType.ALARM ? mAlarmPaint : mPlanPaint);
            }
            // Hour ticks fill the lower quarter with the label above them at 70% of the height,
            // from 00:00 through 24:00.
            for (int hour = 0; hour <= 24; hour++) {
                float x = offset + hour * mHourWidth;
                canvas.drawLine(x, height * 0.75f, x, height, mLinePaint);
                canvas.drawText(String.format(Locale.US, "%02d:00", hour), x, height * 0.7f, mTextPaint);
                // Half-hour ticks, half as tall, are left out after the 24:00 mark.
                if (hour < 24) {
                    float half = x + mHourWidth / 2;
                    canvas.drawLine(half, height * 0.875f, half, height, mLinePaint);
                }
            }
        }
    }
}
