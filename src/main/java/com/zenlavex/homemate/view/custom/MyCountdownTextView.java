/*
 * Counts seconds down on the main thread by reposting one Runnable each second, and writes the
 * time left into the text on each tick. startCountdown cancels any pending tick first, so only one
 * chain runs at a time. A chain ends by itself at zero, by stopCountdown, or when the view leaves
 * the window.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Shows a format with the time left ("mm:ss" in place of its %s) and counts down by the second;
 * at zero it stops and tells its listeners.
 */
public class MyCountdownTextView extends CountdownTextView {

    public interface OnCountdownFinishedListener {
        void onCountdownFinished();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCountdownFinishedListener mListener;
    private String mFormat;
    private int mRemainSeconds;
    /**
     * Each tick takes off one second. At zero or below it shows 00:00, tells the listener once and
     * posts no further tick.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mRemainSeconds--;
            if (mRemainSeconds <= 0) {
                mRemainSeconds = 0;
                showRemain();
                if (mListener != null) {
                    mListener.onCountdownFinished();
                }
            } else {
                showRemain();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public MyCountdownTextView(Context context) {
        super(context);
    }

    public MyCountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void registerCountdownFinishedListener(OnCountdownFinishedListener listener) {
        mListener = listener;
    }

    /**
     * Counts seconds down from the given number, showing format with the time left.
     */
    public void startCountdown(String format, int seconds) {
        stopCountdown();
        mFormat = format;
        mRemainSeconds = seconds;
        showRemain();
        // A start at zero or less posts no tick, so the listener is never told.
        if (seconds > 0) {
            mHandler.postDelayed(mTick, 1000);
        }
    }

    public void stopCountdown() {
        mHandler.removeCallbacks(mTick);
    }

    private void showRemain() {
        // 125 seconds shows 02:05. With a format such as "Left %s", the text becomes "Left 02:05".
        String time = String.format(Locale.getDefault(), "%02d:%02d", mRemainSeconds / 60, mRemainSeconds % 60);
        setText(mFormat == null ? time : String.format(mFormat, time));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountdown();
    }
}
