/*
 * Keeps per-user unlock counts and a lock timestamp in the shared "ViHome_SPF" file. The keys
 * append "lock" or "current_time" to the user id. Reading the count seeds 5 for a user with no
 * stored count.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

public class LockCache {

    private static final String LOCK = "lock";

    /**
     * 设置开锁次数
     * @param context
     * @param userId
     * @param times
     */
    public static void saveUnLockTimes(Context context,String userId,int times) {
        // Negative counts are ignored, so this method never stores a count below 0.
        if (context == null || StringUtil.isEmpty(userId) || times < 0) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        editor.putInt(userId + LOCK, times);
        editor.commit();
    }

    /**
     * 获取开锁次数，未保存过时先存为5
     *
     * @param context
     * @param userId
     * @return
     */
    public static int getUnLockTimes(Context context,String userId) {
        if (context == null || StringUtil.isEmpty(userId)) {
            return 0;
        }
        // The first read for a user writes 5 and then returns it; later reads return whatever was
        // last saved.
        if(!context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).contains(userId + LOCK)){
            saveUnLockTimes(context,userId,5);
        }
        return context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getInt(userId + LOCK, 0);
    }

    private static final String CURRENT_TIME = "current_time";

    public static void saveLockTime(Context context,String userId,long time) {
        // Negative times are dropped; 0 is accepted and reads back the same as "never saved".
        if (context == null || StringUtil.isEmpty(userId) || time < 0) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        editor.putLong(userId + CURRENT_TIME, time);
        editor.commit();
    }

    public static long getLockTime(Context context,String userId) {
        if (context == null || StringUtil.isEmpty(userId)) {
            return 0;
        }
        // Returns 0 when no time has been saved for this user.
        long time = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).getLong(userId + CURRENT_TIME, 0);
        MyLogger.jLog().d("lock time="+time);
        return time;
    }
}
