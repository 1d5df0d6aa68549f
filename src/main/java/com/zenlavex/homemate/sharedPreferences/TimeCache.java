/*
 * Records two timestamps in whole seconds, each in its own preferences file: when the app went to
 * the background, and a version time. Each save and get pair locks on its own key string. clear
 * wipes only the background-time file. Without a context the getters return the current time and
 * the savers do nothing.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;

public class TimeCache {
    private static final String TAG = "TimeCache";
    private static final String KEY = "HomeMateBackgroundTime";
    private static final String SHAREDPREFERENCES_KEY = "HomeMateBackgroundTime_KEY";
    private static final String SHAREDPREFERENCES_VERSION_KEY = "HomeMateVersionTime_KEY";
    private static final String VERSION_KEY = "HomeMateVersionTime";
    /**
     * 清空后台时间缓存
     *
     * @param context Context
     */

    public static void clear(Context context) {
        // There is no null check here, so this needs a non-null context. It uses apply, so the
        // cleared state reaches disk asynchronously.
        synchronized (KEY) {
            SharedPreferences share = context.getSharedPreferences(SHAREDPREFERENCES_KEY, 0);
            SharedPreferences.Editor editor = share.edit();
            editor.clear();
            editor.apply();
        }
    }

    public static void saveStartBackgroundTime(Context context) {
        MyLogger.commLog().d("saveStartBackgroundTime()");
        if (context == null) return;
        synchronized (KEY) {
            SharedPreferences share = context.getSharedPreferences(SHAREDPREFERENCES_KEY, 0);
            SharedPreferences.Editor editor = share.edit();
            // Dividing by 1000 drops the milliseconds. For example, 5,999 ms is stored as 5.
            editor.putLong(KEY, System.currentTimeMillis() / 1000);
            editor.commit();
        }
    }

    public static void saveVersionTime(Context context) {
        MyLogger.commLog().d("saveVersionTime()");
        if (context == null) return;
        synchronized (VERSION_KEY) {
            SharedPreferences share = context.getSharedPreferences(SHAREDPREFERENCES_VERSION_KEY, 0);
            SharedPreferences.Editor editor = share.edit();
            editor.putLong(VERSION_KEY, System.currentTimeMillis() / 1000);
            editor.commit();
        }
    }

    public static long getStartBackgroundTime(Context context) {
        if (context == null) return System.currentTimeMillis() / 1000;
        synchronized (KEY) {
            SharedPreferences share = context.getSharedPreferences(SHAREDPREFERENCES_KEY, 0);
            // Defaults to the current time, so when nothing is saved, a difference from now comes
            // out near zero.
            return share.getLong(KEY, System.currentTimeMillis() / 1000);
        }
    }

    public static long getVersionTime(Context context) {
        if (context == null) return System.currentTimeMillis() / 1000;
        synchronized (VERSION_KEY) {
            SharedPreferences share = context.getSharedPreferences(SHAREDPREFERENCES_VERSION_KEY, 0);
            // Unlike the background time, an unsaved version time reads as 0, not as the current
            // time.
            return share.getLong(VERSION_KEY, 0);
        }
    }
}
