package com.zenlavex.homemate.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {
    private static final long VIBRATE_TIME = 50;

    /**
     * A short vibration as feedback for a long press or a key.
     */
    public static void setVirbrator(Context context) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VIBRATE_TIME);
        }
    }
}
