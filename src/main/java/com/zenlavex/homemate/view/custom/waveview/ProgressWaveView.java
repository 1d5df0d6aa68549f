/*
 * Runs a countdown in whole seconds over a WaveView, raising its progress by the seconds elapsed
 * toward the inherited DEFAULT_PROGRESS value. startProgress stores the duration in seconds in
 * DEFAULT_PROGRESS and starts an inner CountDownTimer whose one-second ticks push elapsed seconds
 * through setProgress. The isCountdownStarted flag, shared by the timer and cancleProgress, blocks
 * a second start. Finishing or cancelling resets progress to DEFAULT_PROGRESS, and only a finished
 * countdown notifies the registered listener.
 */
package com.zenlavex.homemate.view.custom.waveview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

/**
 * 描述:倒计时功能的WaveView，继承WaveView，实现了倒计时空间
 */

public class ProgressWaveView extends WaveView {
    private String Tag = "ProgressView";
    private Context mContext;
    private boolean isCountdownStarted = false;
    private MyCountDownTimer mCountDownTimer;

    public ProgressWaveView(Context context) {
        this(context, null);
    }

    public ProgressWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * startProgress overwrites this value, so it only matters for a cancleProgress reset made
     * before any countdown starts.
     */
    public void setMax(int progress) {
        DEFAULT_PROGRESS = progress;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
    }

    public void startProgress(int currentProgress) {
        // A call while a countdown is running is ignored, so the first duration stays in place.
        if (!isCountdownStarted) {
            isCountdownStarted = true;
            this.DEFAULT_PROGRESS = currentProgress;
            mCountDownTimer = new MyCountDownTimer(currentProgress * 1000, 1000);
            mCountDownTimer.start();
        }
    }

    public void cancleProgress() {
        isCountdownStarted = false;
        setProgress(DEFAULT_PROGRESS);
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    public boolean isCountdownStarted() {
        return isCountdownStarted;
    }

    class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to
         *                          {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isCountdownStarted = false;
            setProgress(DEFAULT_PROGRESS);
            if (mListener != null) {
                mListener.onProgressFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Elapsed whole seconds: with DEFAULT_PROGRESS 10 and 7400 ms left, 7400 / 1000 is 7
            // and progress becomes 3.
            setProgress((int) (DEFAULT_PROGRESS - millisUntilFinished / 1000));
        }
    }

    public interface OnProgressFinishListener {
        void onProgressFinish();
    }

    private OnProgressFinishListener mListener;

    public void setOnProgressFinishListener(OnProgressFinishListener listener) {
        this.mListener = listener;
    }
}
