package com.zenlavex.homemate.device.ys;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;

import com.videogo.widget.CheckTextButton;

/**
 * Turns a video screen between portrait and landscape: the full-screen button turns it to
 * landscape and the landscape button back to portrait; with the sensor on it also follows the
 * phone. After a button press the sensor waits until the phone is held that way before it
 * follows again, so the screen does not turn straight back.
 */
public class ScreenOrientationHelper {
    private final Activity mActivity;
    private final CheckTextButton mFullScreenButton;
    private final CheckTextButton mPortraitButton;
    private OrientationEventListener mOrientationListener;
    private boolean mSensorEnabled = false;
    /**
     * The orientation a button asked for, or -1 when the sensor is followed.
     */
    private int mLockedOrientation = -1;

    public ScreenOrientationHelper(Activity activity, CheckTextButton fullScreenButton, CheckTextButton portraitButton) {
        this.mActivity = activity;
        this.mFullScreenButton = fullScreenButton;
        this.mPortraitButton = portraitButton;
        if (fullScreenButton != null) {
            fullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });
        }
        if (portraitButton != null) {
            portraitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        }
    }

    private void lockOrientation(int orientation) {
        mLockedOrientation = orientation;
        setOrientation(orientation);
    }

    private void setOrientation(int orientation) {
        boolean landscape = orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (mFullScreenButton != null) {
            mFullScreenButton.setChecked(landscape);
        }
        if (mPortraitButton != null) {
            mPortraitButton.setChecked(landscape);
        }
        if (mActivity.getRequestedOrientation() != orientation) {
            mActivity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Lets the screen follow the phone's position.
     */
    public void enableSensorOrientation() {
        mSensorEnabled = true;
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(mActivity) {
                @Override
                public void onOrientationChanged(int degrees) {
                    onSensorChanged(degrees);
                }
            };
        }
        postOnStart();
    }

    private void onSensorChanged(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int held;
        if (degrees > 340 || degrees < 20) {
            held = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (degrees > 70 && degrees < 110) {
            held = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degrees > 250 && degrees < 290) {
            held = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            return;
        }
        if (mLockedOrientation != -1) {
            boolean heldLandscape = held != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            boolean lockedLandscape = mLockedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            if (heldLandscape != lockedLandscape) {
                return;
            }
            // The phone is now held the way the button asked: the sensor takes over again.
            mLockedOrientation = -1;
        }
        setOrientation(held);
    }

    public void postOnStart() {
        if (mSensorEnabled && mOrientationListener != null && mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    public void postOnStop() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }
}
