/*
 * Drives a WaveView2 with two animators. One repeats a 0 to 1 shift every second so the waves
 * slide. The other raises the level once, from 0 to the given percent over a second, slowing near
 * the end. The view keeps the active helper, so starting another helper stops the previous one,
 * and the view stops it when detached.
 */
package com.zenlavex.homemate.view.custom.waveview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * Sets a WaveView2 going: the water rises to the given percent and the waves keep moving.
 */
public class WaveHelper {

    private final WaveView2 mWaveView;
    private ValueAnimator mShiftAnimator;
    private ValueAnimator mLevelAnimator;

    public WaveHelper(WaveView2 waveView) {
        mWaveView = waveView;
    }

    /**
     * @param percent the water's level, 0..100
     */
    public void start(int percent) {
        cancel();
        // Only one helper animates a view at a time; otherwise two sets of animators would both
        // set the same ratios.
        if (mWaveView.helper != null && mWaveView.helper != this) {
            mWaveView.helper.cancel();
        }
        mWaveView.helper = this;
        mShiftAnimator = ObjectAnimator.ofFloat(0f, 1f);
        mShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mShiftAnimator.setDuration(1000);
        mShiftAnimator.setInterpolator(new LinearInterpolator());
        mShiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveView.setWaveShiftRatio((Float) animation.getAnimatedValue());
            }
        });
        // percent is clamped to 0..100 before dividing, so 150 fills to 1.0 and -5 stays at 0.
        mLevelAnimator = ObjectAnimator.ofFloat(0f, Math.max(0, Math.min(100, percent)) / 100f);
        mLevelAnimator.setDuration(1000);
        mLevelAnimator.setInterpolator(new DecelerateInterpolator());
        mLevelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWaveView.setWaterLevelRatio((Float) animation.getAnimatedValue());
            }
        });
        mShiftAnimator.start();
        mLevelAnimator.start();
    }

    void cancel() {
        if (mShiftAnimator != null) {
            mShiftAnimator.cancel();
        }
        if (mLevelAnimator != null) {
            mLevelAnimator.cancel();
        }
    }
}
