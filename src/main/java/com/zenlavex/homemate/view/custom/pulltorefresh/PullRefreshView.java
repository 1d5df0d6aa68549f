/*
 * Extends ListView with a header row, hidden by negative top padding, and a tap-to-load footer.
 * onTouchEvent tracks a downward drag from the list's top and moves the header by half the
 * finger's distance. On release it either starts refresh or snaps the header back. mRefreshing
 * blocks new pulls until onRefreshComplete, which closes the header after refresh_delay_time.
 * mLoadingMore blocks repeated footer taps until setHasMore is called.
 */
package com.zenlavex.homemate.view.custom.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * A list with a pull-down header and a "load more" footer. Pulling the list down from its top
 * past the header's height and letting go starts a refresh (OnRefreshListener); tapping the footer
 * asks for more (OnClickFootViewListener). PullListMaskController sets the header's and footer's
 * states from the answers.
 */
public class PullRefreshView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnClickFootViewListener {
        void onClickFootView();
    }

    /**
     * The header: a spinner and a text; its top padding follows the finger while pulling.
     */
    public static class HeadView extends LinearLayout {
        private final ProgressBar progressBar;
        private final TextView textView;
        /**
         * Posts to the main thread, so the delayed close runs where the view can be changed.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * Starts at 0, so without a call to setRefresh_delay_time the header closes on the next
         * pass of the message loop.
         */
        private int refresh_delay_time;
        private int height;

        public HeadView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            // 50 dp in pixels; for example, at density 3 the header is 150 px tall and its spinner
            // 75 px square.
            height = (int) (50 * getResources().getDisplayMetrics().density);
            progressBar = new ProgressBar(context);
            int size = height / 2;
            addView(progressBar, new LayoutParams(size, size));
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setText(R.string.pull_down_to_refreshing);
            addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            progressBar.setVisibility(GONE);
            setMinimumHeight(0);
            // A top padding of minus the height pushes the content out of view, so the header
            // takes no space until pulled.
            setPadding(0, -height, 0, 0);
        }

        /**
         * How long the header stays open after a refresh ends, in milliseconds.
         */
        public void setRefresh_delay_time(int refresh_delay_time) {
            this.refresh_delay_time = refresh_delay_time;
        }

        int getHeadHeight() {
            return height;
        }

        void setPull(int distance) {
            // Padding runs from -height at no pull to +height at twice the height, so the header
            // can overshoot by one height. With height 150, a pull of 100 gives padding -50, and a
            // pull of 400 is capped at 300, giving 150.
            setPadding(0, Math.min(distance, height * 2) - height, 0, 0);
        }

        void showRefreshing() {
            // Drops a close still pending from an earlier hide, so it cannot shut the header while
            // this refresh runs.
            handler.removeCallbacksAndMessages(null);
            progressBar.setVisibility(VISIBLE);
            setPadding(0, 0, 0, 0);
        }

        void hide() {
            // A second hide replaces the first rather than queueing two closes.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(GONE);
                    setPadding(0, -height, 0, 0);
                }
            }, refresh_delay_time);
        }
    }

    private HeadView mHeadView;
    private TextView mFootView;
    private OnRefreshListener mOnRefreshListener;
    private OnClickFootViewListener mOnClickFootViewListener;
    private boolean mPullEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mPulling;
    private float mDownY;

    public PullRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mHeadView = new HeadView(context);
        // The header is not selectable, so taps on it are not list item clicks.
        addHeaderView(mHeadView, null, false);
        mFootView = new TextView(context);
        mFootView.setGravity(Gravity.CENTER);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        mFootView.setPadding(pad, pad, pad, pad);
        mFootView.setText("...");
        mFootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLoadingMore stays true until setHasMore resets it, so repeated taps before the
                // answer arrives are ignored.
                if (!mLoadingMore && mOnClickFootViewListener != null) {
                    mLoadingMore = true;
                    mOnClickFootViewListener.onClickFootView();
                }
            }
        });
        addFooterView(mFootView, null, false);
        // Hidden until setHasMore(true) is called while a footer listener is set.
        mFootView.setVisibility(GONE);
    }

    public HeadView getHeadView() {
        return mHeadView;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void setOnClickFootViewListener(OnClickFootViewListener onClickFootViewListener) {
        mOnClickFootViewListener = onClickFootViewListener;
    }

    void setPullEnabled(boolean pullEnabled) {
        mPullEnabled = pullEnabled;
    }

    /**
     * Shows the header refreshing and asks the listener for new data.
     */
    void refresh() {
        mRefreshing = true;
        mHeadView.showRefreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    void onRefreshComplete() {
        mRefreshing = false;
        mHeadView.hide();
    }

    /**
     * true: the footer offers more; false: there is nothing more, the footer goes away.
     */
    void setHasMore(boolean hasMore) {
        mLoadingMore = false;
        // Resetting mLoadingMore here lets the footer be tapped again once an answer has arrived.
        mFootView.setVisibility(hasMore && mOnClickFootViewListener != null ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pulling is handled only when pull is enabled, a refresh listener exists and no refresh
        // is running; otherwise every event goes straight to ListView.
        if (mPullEnabled && mOnRefreshListener != null && !mRefreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    mPulling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float distance = ev.getY() - mDownY;
                    // Only a downward move while the first row, the header, is visible counts.
                    // Returning true keeps ListView from scrolling during the pull.
                    if (getFirstVisiblePosition() == 0 && distance > 0) {
                        mPulling = true;
                        // Halving the distance makes the header move at half the finger's speed.
                        mHeadView.setPull((int) (distance / 2));
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mPulling) {
                        mPulling = false;
                        // On release or cancel, the pull at half speed must reach the header's
                        // full height: with height 150 the finger must travel 300 px. Shorter
                        // pulls close the header again.
                        if ((ev.getY() - mDownY) / 2 >= mHeadView.getHeadHeight()) {
                            refresh();
                        } else {
                            mHeadView.setPull(0);
                        }
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
