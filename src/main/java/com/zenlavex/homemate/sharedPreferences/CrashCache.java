/*
 * Records a "crash happened" flag and a running crash count in "ViHome_SPF". All four methods lock
 * on the KEY string constant, so their reads and writes run one at a time within this process.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;

/**
 * <P>Description : 应用崩溃记录信息</P>
 */
public class CrashCache {

    private static final String TAG = "CrashCache";
    /**
     * Also used as the lock object for every method in this class.
     */
    private static final String KEY = "ViHomePro_CrashHappen";
    private static final String KEY_CRASH_COUNT = "ViHomePro_CrashRecord";

    /**
     * 保存崩溃信息
     *
     * @param context 上下文环境
     * @param isCrash 是否存在
     */
    public static void saveCrash(Context context, boolean isCrash) {
        MyLogger.commLog().d("saveCrash()");
        if (context == null) return;
        // The flag is overwritten, not added to, so only the latest value is kept.
        synchronized (KEY) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(KEY, isCrash);
            editor.commit();
        }
    }

    /**
     * 获取崩溃信息
     *
     * @param context
     * @return 是否存在崩溃信息
     */
    public static boolean getCrash(Context context) {
        if (context == null) return false;
        synchronized (KEY) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            // Defaults to false when no crash was recorded.
            return sharedPreferences.getBoolean(KEY, false);
        }
    }

    /**
     * 保存崩溃信息次数
     *
     * @param context 上下文环境
     */
    public static void saveCrashCount(Context context) {
        MyLogger.commLog().d("saveCrashCount()");
        if (context == null) return;
        synchronized (KEY) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            // Read, increment and commit all happen inside the lock, so two calls here cannot read
            // the same old value. For example, a stored 2 becomes 3; when the key is absent, 0
            // becomes 1.
            int count = sharedPreferences.getInt(KEY_CRASH_COUNT, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(KEY_CRASH_COUNT, ++count);
            editor.commit();
        }
    }

    /**
     * 获取崩溃信息次数
     *
     * @param context 上下文环境
     * @return 返回崩溃次数
     */
    public static int getCrashCount(Context context) {
        if (context == null) return 0;
        synchronized (KEY) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            // Returns 0 both for a null context and for a count never saved.
            return sharedPreferences.getInt(KEY_CRASH_COUNT, 0);
        }
    }
}
