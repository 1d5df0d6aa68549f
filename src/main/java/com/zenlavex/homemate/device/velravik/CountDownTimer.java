/*
 * Counts down whole seconds on a java.util.Timer and calls the TimeOutListener when the count
 * reaches zero. startTimer first stops any running countdown, then builds a new Timer and
 * TimerTask and schedules them. Every tick decrements countDownSeconds while holding this object's
 * lock. The listener itself is called outside that lock, on the Timer's thread.
 */
package com.zenlavex.homemate.device.velravik;

import com.zenlavex.homemate.util.MyLogger;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimer {
    /**
     * 是否定时器已经在跑了
     */
    private boolean isTimerRunning = false;
    /**
     * timertask
     */
    private TimerTask mTimerTask;
    /**
     * timer
     */
    private Timer mTimer;
    /**
     * 倒计时
     */
    private int countDownSeconds;

    private TimeOutListener mTimeOutListener;

    public CountDownTimer(TimeOutListener timeOutListener) {
        this.mTimeOutListener = timeOutListener;
    }

    public synchronized void startTimer(int timeout) {
        countDownSeconds = timeout;
        // Cancels any earlier countdown so only one runs at a time; afterwards mTimer and
        // mTimerTask are null and isTimerRunning is false.
        stopTimer();
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (CountDownTimer.this) {
                        // A task that was already running when stopTimer or startTimer replaced it
                        // sees it is no longer current and does nothing.
                        if (mTimerTask != this) {
                            return;
                        }
                        isTimerRunning = true;
                        countDownSeconds--;
                        MyLogger.wlog().i("超时倒计时: " + countDownSeconds);
                        if (countDownSeconds > 0) {
                            return;
                        }
                        stopTimer();
                    }
                    // Called after leaving the synchronized block, so the listener does not run
                    // while holding the timer's lock.
                    timeOut();
                }
            };
        }
        //需要做个判断，之前是否已经启动了倒计时
        if (mTimer != null && mTimerTask != null) {
            if (!isTimerRunning) {
                // A delay of 0 makes the first tick immediate. For example, startTimer(3) ticks 2,
                // 1, 0 and times out about 2 seconds later, while startTimer(1) or any value below
                // 1 times out on the first tick.
                mTimer.schedule(mTimerTask, 0, 1000);
            }
        }
    }

    public synchronized void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        isTimerRunning = false;
    }

    /**
     * 超时
     */
    private void timeOut() {
        mTimeOutListener.timerTimeOut();
    }

    public interface TimeOutListener {
        void timerTimeOut();
    }
}
