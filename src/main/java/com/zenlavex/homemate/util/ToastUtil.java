package com.zenlavex.homemate.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.ErrorMessage;

/**
 * Toasts on the application context. A call off the main thread is posted to it. With no
 * application context (another process) nothing is shown.
 */
public class ToastUtil {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT, 0);
    }

    public static void showToast(int resId) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    public static void showToast(int resId, int duration) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            show(context.getString(resId), duration, 0);
        }
    }

    /**
     * @param seconds 3 or more gives a long toast, less a short one
     * @param yOffset 0 keeps the default place, otherwise the toast sits that far above the bottom
     */
    public static void showToast(String text, int seconds, int yOffset) {
        show(text, seconds >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, yOffset);
    }

    public static void showToast(int resId, int seconds, int yOffset) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            showToast(context.getString(resId), seconds, yOffset);
        }
    }

    /**
     * Shows the message of an error code (see ErrorMessage).
     */
    public static void toastError(int errorCode) {
        Context context = ViHomeApplication.getAppContext();
        if (context != null) {
            showToast(ErrorMessage.getError(context, errorCode));
        }
    }

    private static void show(final String text, final int duration, final int yOffset) {
        final Context context = ViHomeApplication.getAppContext();
        if (context == null || text == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text, duration, yOffset);
                }
            });
            return;
        }
        // One toast at a time: a new text replaces the one still showing.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context, text, duration);
        if (yOffset != 0) {
            sToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        }
        sToast.show();
    }
}
