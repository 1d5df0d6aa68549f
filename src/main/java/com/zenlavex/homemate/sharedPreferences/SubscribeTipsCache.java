/*
 * Keeps a single "never show" flag for the scheduled-program subscription tip in its own
 * preferences file. It is written with commit and read with a false default. The save ignores a
 * null context, but the getter calls the context directly and so needs a non-null one.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能：定时节目订阅提示
 */
public class SubscribeTipsCache {
    private static final String KEY = "program_subscribe_tip";
    private static final String KEY_NEVER = "program_subscribe_never";

    /**
     * 设置定时节目订阅提示
     */
    public static void saveSubcribeTips(Context context, boolean never) {
        if (context == null) {
            return;
        }

        SharedPreferences share = context.getSharedPreferences(KEY, 0);
        SharedPreferences.Editor editor = share.edit();
        if (editor != null) {
            editor.putBoolean(KEY_NEVER, never);
            // commit writes to disk before returning.
            editor.commit();
        }
    }

    /**
     * 获取定时节目订阅提示
     */
    public static boolean getSubcribeTips(Context context) {
        SharedPreferences share = context.getSharedPreferences(KEY, 0);
        if (share != null)
            return share.getBoolean(KEY_NEVER, false);
        else {
            return false;
        }
    }
}
