/*
 * Stores per-device delay times and per-user color settings in the shared "ViHome_SPF" file, keyed
 * by plain concatenation of a constant with the ids. The delay-time methods fetch the application
 * context themselves, while the color methods take the caller's context. clear() wipes the entire
 * "ViHome_SPF" file. That also removes entries the other shown cache classes write there, such as
 * gateway online flags, hosts, lock counts and upload flags.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.util.StringUtil;

/**
 * Description :缓存
 */
public class RGBCache {
    private static final String TAG = RGBCache.class.getSimpleName();

    public static void clear() {
        Context context = ViHomeApplication.getAppContext();
        if (context == null) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.
                    getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
            editor.clear();
            // apply() finishes the clearing write in the background; any exception is caught and
            // printed rather than thrown.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static final String LEVEL_DELAY_TIME = "LEVEL_DELAY_TIME";

    public static void saveLevelDelayTime(String gatewayId, String deviceId, int time) {
        Context context = ViHomeApplication.getAppContext();
        // A missing context or an empty gateway or device id skips the write; the time itself is
        // not range-checked.
        if (context == null || StringUtil.isEmpty(gatewayId) || StringUtil.isEmpty(deviceId)) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.
                    getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
            editor.putInt(getLevelDelayTimekey(gatewayId, deviceId), time);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getLevelDelayTime(String gatewayId, String deviceId) {
        Context context = ViHomeApplication.getAppContext();
        // Returns 0 both for invalid arguments and for a device with no saved delay.
        if (context == null || StringUtil.isEmpty(gatewayId) || StringUtil.isEmpty(deviceId)) {
            return 0;
        }
        int delayTime = context.
                getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).
                getInt(getLevelDelayTimekey(gatewayId, deviceId), 0);
        return delayTime;
    }


    private static final String OFF_DELAY_TIME = "OFF_DELAY_TIME";

    public static void saveOffDelayTime(String gatewayId, String deviceId, int time) {
        Context context = ViHomeApplication.getAppContext();
        // Same checks as saveLevelDelayTime, but the value goes under the off-delay key.
        if (context == null || StringUtil.isEmpty(gatewayId) || StringUtil.isEmpty(deviceId)) {
            return;
        }
        try {
            SharedPreferences.Editor editor = context.
                    getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
            editor.putInt(getOffDelayTimekey(gatewayId, deviceId), time);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getOffDelayTime(String gatewayId, String deviceId) {
        Context context = ViHomeApplication.getAppContext();
        if (context == null || StringUtil.isEmpty(gatewayId) || StringUtil.isEmpty(deviceId)) {
            return 0;
        }
        int delayTime = context.
                getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).
                getInt(getOffDelayTimekey(gatewayId, deviceId), 0);
        return delayTime;
    }

    private static String getLevelDelayTimekey(String gatewayId, String deviceId) {
        // Gateway "gw1" and device "d2" give "LEVEL_DELAY_TIMEgw1d2".
        return LEVEL_DELAY_TIME + gatewayId + deviceId;
    }

    private static String getOffDelayTimekey(String gatewayId, String deviceId) {
        // Same layout as the level key with the "OFF_DELAY_TIME" prefix, so a device's level and
        // off delays stay separate.
        return OFF_DELAY_TIME + gatewayId + deviceId;
    }


    /**
     * Same text as COLOR; the slot keys differ from the show-flag key only because the slot index
     * is appended.
     */
    private static final String COLOR_SHOW = "color";

    public static String getRGBFiveColor(Context context, String userId, int i) {
        if (context == null) {
            return "";
        }
        SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        // User "u1" and slot 2 read "u1color2"; an unset slot returns "".
        return preferences.getString(userId + COLOR_SHOW + i, "");
    }

    public static void setRGBFiveColor(Context context, String userId, int i, String color) {
        // An empty user id is rejected on write, though the getter above has no such check.
        if (context == null || StringUtil.isEmpty(userId)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        editor.putString(userId + COLOR_SHOW + i, color);
        editor.commit();
    }

    private static final String COLOR = "color";

    public static boolean getRgbIsShow(Context context, String userId) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        // The key is userId + "color" with no index, for example "u1color"; returns false when
        // unset.
        return preferences.getBoolean(userId + COLOR, false);
    }

    public static void setRgbIsShow(Context context, String userId, boolean isShow) {
        if (context == null || StringUtil.isEmpty(userId)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
        editor.putBoolean(userId + COLOR, isShow);
        editor.commit();
    }
}
