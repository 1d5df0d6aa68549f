/*
 * Keeps, per user id, the count of unlock attempts left and a lock timestamp in the shared
 * "ViHome_SPF" preferences file. Each value is stored under the uid followed by a fixed suffix, so
 * every user has separate entries. A caller reads the remaining count with getRemainTimes and
 * writes the new count back with saveUnLockTimes. saveLockTime and getLockTime store and read a
 * timestamp beside it.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.StringUtil;

/**
 * @Description : 输用户锁错误次数时,记录剩余次数
 */
public class AdminLoginCache {

    /**
     * Key suffix for the remaining-attempt count; for uid "u1" the key is "u1adminlogin".
     */
    private static final String ADMINLOGIN = "adminlogin";
    /**
     * Key suffix for the stored timestamp, also appended to the uid.
     */
    private static final String CURRENT_TIME = "current_time";

    /**
     * 重置
     */
    public static void saveUnLockTimes(Context context, String uid, int times) {
        // A null context, empty uid or negative count is dropped, so no negative count can be
        // stored through this method.
        if (context == null || StringUtil.isEmpty(uid) || times < 0) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF", Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(uid + ADMINLOGIN, times);
        editor.commit();
    }

    /**
     * 获取剩余次数,未保存过时先置为5次
     */
    public static int getRemainTimes(Context context, String uid) {
        if (context == null || StringUtil.isEmpty(uid)) return 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF", Context
                .MODE_PRIVATE);
        // On the first read for a uid the count is seeded with 5 and then read back. A new uid
        // "u1" therefore returns 5, not the read default of 0. A null context or empty uid returns
        // 0 without writing.
        if (!sharedPreferences.contains(uid + ADMINLOGIN)) {
            saveUnLockTimes(context, uid, 5);
        }
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context
                .MODE_PRIVATE);
        return sp.getInt(uid + ADMINLOGIN, 0);
    }

    /**
     * Stores the lock time under uid + "current_time"; a negative time is ignored.
     */
    public static void saveLockTime(Context context, String uid, long time) {
        if (context == null || StringUtil.isEmpty(uid) || time < 0) return;
        SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF", Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(uid + CURRENT_TIME, time);
        editor.commit();
    }

    /**
     * Returns 0 when nothing was saved or the input is invalid, so 0 means "no lock time
     * recorded".
     */
    public static long getLockTime(Context context, String uid) {
        if (context == null || StringUtil.isEmpty(uid)) return 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF", Context
                .MODE_PRIVATE);
        return sharedPreferences.getLong(uid + CURRENT_TIME, 0);
    }
}
