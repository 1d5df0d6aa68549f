/*
 * Stores drying values for each device in the "ViHome_SPF" preferences file, under keys made of
 * the device id followed by a fixed suffix. One pair of methods saves and reads a drying time.
 * Another pair records the moment the heat-drying button was turned off, and a boolean tag marks
 * whether that recorded moment is valid. Clearing the tag also resets the recorded moment to 0 in
 * the same commit, so readers then see 0.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 香风主键干燥时间
 */

public class WindDryingCache {
    /**
     * These are key suffixes. For a device "d1", the drying time is stored under
     * "d1winddrying_time".
     */
    private static final String WINDDRYING_TIME = "winddrying_time";
    private static final String HEATDRYING_CLOSE_TIME = "heatDrying_close_time";
    private static final String HEATDRYING_CLOSE_TIME_TAG = "heatDrying_close_time_tag";
    private static final int DEFAULT_TIME = 0;

    /**
     * 获取晾晒时间
     *
     * @param deviceId :
     * @return
     */
    public static long getWindDryingTime(Context mAppContext, String deviceId) {
        // A missing context or an empty id gives -1, while a device with nothing saved gives
        // DEFAULT_TIME, which is 0, so callers can tell the two cases apart.
        if (mAppContext == null || StringUtil.isEmpty(deviceId)) {
            return -1;
        }
        SharedPreferences preferences = mAppContext.getSharedPreferences(
                "ViHome_SPF", Context.MODE_PRIVATE);
        return preferences.getLong(deviceId + WINDDRYING_TIME, DEFAULT_TIME);
    }

    /**
     * 保存晾晒时间
     *
     * @param deviceId :
     */
    public static void setWindDryingTime(Context mAppContext, long time, String deviceId) {
        MyLogger.commLog().d("setWindDryingTime() = " + time);
        if (mAppContext == null || StringUtil.isEmpty(deviceId)) {
            return;
        }
        SharedPreferences preferences = mAppContext.getSharedPreferences(
                "ViHome_SPF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // commit writes synchronously before the method returns.
        editor.putLong(deviceId + WINDDRYING_TIME, time);
        editor.commit();
    }

    //记录每个设备关闭“干燥”按钮时的时间
    // 以及 一个标记，用于区分此时间是有效还是无效的

    /**
     * 存储当前时间作为"每次关闭“干燥”按钮时的时间"
     *
     * @param mAppContext
     */
    public static void setCloseHeatDryingTime(Context mAppContext, String deviceId) {
        if (mAppContext != null && !StringUtil.isEmpty(deviceId)) {
            // The stored value is the wall-clock time in milliseconds at the moment of this call.
            long curTime = System.currentTimeMillis();
            SharedPreferences preferences = mAppContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(deviceId + HEATDRYING_CLOSE_TIME, curTime);
            editor.commit();

        }
    }

    /**
     * 获取每次关闭“干燥”按钮时的时间
     *
     * @param mAppContext
     * @param deviceId
     */
    public static long getCloseHeatDryingTime(Context mAppContext, String deviceId) {
        if (mAppContext != null && !StringUtil.isEmpty(deviceId)) {
            SharedPreferences preferences = mAppContext.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            // Returns 0 when no time was ever recorded or after the tag was cleared, and -1 for
            // bad input.
            return preferences.getLong(deviceId + HEATDRYING_CLOSE_TIME, 0);
        }
        return -1;
    }

    /**
     * 设置每个设备关闭“干燥”按钮时的时间标记，用于区分此时间是有效还是无效的
     *
     * @param mAppContext
     * @param deviceId
     * @param enable      为false时同时清除记录的时间
     */
    public static void setCloseHeatDryingTimeTag(Context mAppContext, String deviceId, boolean enable) {
        if (mAppContext != null && !StringUtil.isEmpty(deviceId)) {
            SharedPreferences preferences = mAppContext.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(deviceId + HEATDRYING_CLOSE_TIME_TAG, enable);
            // Disabling also zeroes the recorded time in the same editor, so both values change in
            // one commit.
            if (!enable) {
                editor.putLong(deviceId + HEATDRYING_CLOSE_TIME, 0);
            }
            editor.commit();

        }
    }

    /**
     * 获取关闭“干燥”按钮时间的标记
     *
     * @param mAppContext
     * @param deviceId
     */
    public static boolean getCloseHeatDryingTimeTag(Context mAppContext, String deviceId) {
        if (mAppContext != null && !StringUtil.isEmpty(deviceId)) {
            SharedPreferences preferences = mAppContext.getSharedPreferences(
                    "ViHome_SPF", Context.MODE_PRIVATE);
            // Defaults to false, so a device that was never tagged counts as invalid, just as bad
            // input does.
            return preferences.getBoolean(deviceId + HEATDRYING_CLOSE_TIME_TAG, false);
        }
        return false;
    }

}
