/*
 * Tracks an upload flag for each user id and the time it was last written, both in the shared
 * "ViHome_SPF" file. Every save stamps the current time. Both getters seed a false flag with a
 * fresh timestamp when nothing is stored yet. getTimeLag reports whether at least one day has
 * passed since the last save.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;

public class LocationCache {
    private static final String UPLOAD = "upload";
    private static final String CURRENTTIME = "currenttime";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    private static long ONEDAYTIME = 86400000L;

    public static void saveUploadFlag(Context context, boolean mUploadFlag, final String userId) {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        // Flag and timestamp go out in one commit, so any save, even one that repeats the same
        // flag, restarts the one-day window.
        editor.putBoolean(userId + UPLOAD, mUploadFlag);
        editor.putLong(userId + CURRENTTIME, System.currentTimeMillis());
        editor.commit();
    }

    public static boolean getUploadFlag(Context context, final String userId) {
        if (context == null) {
            return false;
        }
        // The first read for a user stores false and the current time, which also starts
        // getTimeLag's window.
        if (!context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).contains(userId + UPLOAD)) {
            saveUploadFlag(context, false, userId);
        }
        // lastTime and currentTime are only logged; the returned flag does not depend on them.
        long lastTime = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getLong(userId + CURRENTTIME, 0);
        long currentTime = System.currentTimeMillis();
        MyLogger.commLog().d("getUploadFlag - lastTime = " + lastTime + " currentTime = " + currentTime);
        return context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getBoolean(userId + UPLOAD, false);
    }

    public static boolean getTimeLag(Context context, final String userId) {
        if (context == null) {
            return false;
        }
        long lastTime = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getLong(userId + CURRENTTIME, 0);
        // The seed write happens, but the local lastTime stays 0, so this first call computes a
        // lag equal to the full current epoch time and returns true; later calls measure from the
        // seeded time.
        if (lastTime == 0) {
            saveUploadFlag(context, false, userId);
        }
        long currentTime = System.currentTimeMillis();
        long timeLag = currentTime - lastTime;
        MyLogger.commLog().d("getUploadFlag - lastTime = " + lastTime + " currentTime = " + currentTime + " timeLag = " + timeLag + " ONEDAYTIME = " + ONEDAYTIME);
        // Example: saved at 1,000,000 and now 1,000,000 + 3,600,000 gives a one-hour lag, which is
        // below a day, so the method returns false.
        if (timeLag < ONEDAYTIME) {
            MyLogger.commLog().d("timelag < ONEDAYTIME");
            return false;
        }
        MyLogger.commLog().d("timelag >= ONEDAYTIME");
        return true;
    }
}
