/*
 * Keeps last-update timestamps in their own private preferences file, one entry per caller key.
 * Each entry is stored under "updateTime_" plus that key. Writers store milliseconds with commit,
 * and getUpdateTime returns the stored value divided by 1000, so readers get whole seconds. An
 * empty or "server" key is replaced by the current user id from UserCache before reading or
 * resetting. Bulk helpers clear the file, overwrite every entry with a fixed value, or log its
 * contents.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.util.Map;

public class UpdateTimeCache {

    /**
     * File name for the update-time entries, kept apart from the file UserCache uses, so the clear
     * in resetUpdateTimes drops no user entries.
     */
    private static final String KEY = "zenlavex_homemate_updatetime";

    public static void saveDeviceDescUpdateTime(Context context, long latestTime) {
        // The fixed key becomes "updateTime_device_desc_update_time" once getKey adds its prefix;
        // getDeviceDescUpdateTime reads the same entry.
        saveUpdateTime(context, "device_desc_update_time", latestTime);
    }

    /**
     * 保存更新时间
     *
     * @param context
     * @param saveKey
     * @param latestTime 毫秒数
     */
    public static void saveUpdateTime(Context context, String saveKey, long latestTime) {
        // The log line is built before the null check, so a null saveKey is still logged and then
        // nothing is written.
        MyLogger.commLog().d(saveKey + "'s latest time is " + latestTime + "[" + DateUtil.millisecondToDateString(latestTime) + "]");
        if (saveKey == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // The value stays in milliseconds here; the conversion to seconds happens only in
        // getUpdateTime.
        editor.putLong(getKey(saveKey), latestTime);
        editor.commit();
    }

    /**
     * 将更新时间置0
     *
     * @param context
     * @param userNameOrUid
     */
    public static void resetUpdateTime(Context context, String userNameOrUid) {
        if (context == null || userNameOrUid == null) {
            return;
        }
        // Same substitution as in getUpdateTime, so both methods reach the same entry for an empty
        // or "server" key; if no user id is stored, Java string concatenation makes the key
        // "updateTime_null".
        if (("").equals(userNameOrUid) || "server".equals(userNameOrUid)) {
            userNameOrUid = UserCache.getCurrentUserId(context);
        }
        MyLogger.commLog().e("saveKey:" + userNameOrUid);
        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // Writes 0 instead of removing the entry; getUpdateTime returns 0 for it, as it does for a
        // missing key.
        editor.putLong(getKey(userNameOrUid), 0);
        editor.commit();
    }

    public static long getDeviceDescUpdateTime(Context context) {
        return getUpdateTime(context, "device_desc_update_time");
    }

    /**
     * 获取更新时间
     *
     * @param context
     * @param updateTimeKey
     * @return 秒数
     */
    public static long getUpdateTime(Context context, String updateTimeKey) {
        if (updateTimeKey == null) {
            return 0;
        }
        if (("").equals(updateTimeKey) || "server".equals(updateTimeKey)) {
            updateTimeKey = UserCache.getCurrentUserId(context);
        }

        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        // Defaults to 0 when nothing was saved under this key.
        long latestTime = sp.getLong(getKey(updateTimeKey), 0);

        String dateString = DateUtil.millisecondToDateString(latestTime);
        MyLogger.commLog().d("get " + updateTimeKey + "'s latest time is " + latestTime + "[" + dateString + "],minTime:0");
        // Integer division truncates, so 1500 ms returns 1 and 999 ms returns 0.
        latestTime = latestTime / 1000L;
        return latestTime;
    }

    /**
     * 将所有的更新时间清除
     *
     * @param context
     */
    public static void resetUpdateTimes(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // clear drops every entry in this file, whatever key it was saved under.
        editor.clear();
        editor.commit();
    }

    /**
     * 将所有的更新时间设为最小的时间
     *
     * @param context
     */
    public static void setAllUpdateTimeToMinTime(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Map<String, ?> allUpdateTimes = sp.getAll();
        if (allUpdateTimes == null || allUpdateTimes.isEmpty()) {
            return;
        }
        // Keys from getAll already carry the "updateTime_" prefix, so they are written back as is,
        // each with its own editor and commit. The stored 1001 ms reads back through getUpdateTime
        // as 1 second.
        for (Map.Entry<String, ?> entry : allUpdateTimes.entrySet()) {
            Editor editor = sp.edit();
            editor.putLong(entry.getKey(), 1001L);
            editor.commit();
        }
    }

    /**
     * 显示所有的更新时间
     *
     * @param context
     */
    public static void logAllUpdateTime(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Map<String, ?> allUpdateTimes = sp.getAll();
        MyLogger.commLog().e("showAllUpdateTime()-allUpdateTimes:" + allUpdateTimes);
    }

    /**
     * Every read and write here goes through this prefix. For example, "u1" maps to
     * "updateTime_u1".
     */
    private static String getKey(String userNameOrUid) {
        return "updateTime_" + userNameOrUid;
    }
}
