/*
 * Persists RGBW light settings for each uid through BaseCache's static put and get helpers: a
 * colour-display flag, a timed on/off toggle with its duration, and a delay toggle with its
 * duration. Each key comes from getKey with the uid and a fixed suffix, so values for different
 * uids stay apart. Each getter supplies the value returned when nothing was stored.
 */
package com.zenlavex.homemate.sharedPreferences;

/**
 * 描述：RGBW灯的相关信息.
 */
public class RgbwCache extends BaseCache{

    private static final String IS_RGB_DISPLAY = "is_rgb_display";

    private static final String LIGHT_ON_OFF = "light_on_off";

    private static final String LIGHT_ON_OFF_TIME = "light_on_off_time";

    /**
     * Returned by getOnOffTime for a uid that has no saved duration. The unit is not stated in
     * this class.
     */
    private static final int LIGHT_ON_OFF_TIME_DEFAULT = 5;

    private static final String LIGHT_DELAY = "light_delay";

    private static final String LIGHT_DELAY_TIME = "light_delay_time";

    private static final int LIGHT_DELAY_TIME_DEFAULT = 5;


    public static boolean isRgbDisplay(String uid) {
        // Defaults to true, so a uid with no stored choice reads as being in RGB display mode.
        return getBoolean(getKey(uid, IS_RGB_DISPLAY), true);
    }

    public static boolean setRgbDisplay(String uid, boolean isColor) {
        return putBoolean(getKey(uid, IS_RGB_DISPLAY), isColor);
    }


    /**
     * 设置定时开关
     * @param uid
     * @param state true开 false关
     */
    public static void setOnOff(String uid,boolean state){
        putBoolean(getKey(uid, LIGHT_ON_OFF),state);
    }

    public static boolean getOnOff(String uid){
        // Defaults to false, so the timed on/off toggle reads as off until it is first saved.
        return getBoolean(getKey(uid, LIGHT_ON_OFF),false);
    }

    public static void setOnOffTime(String uid,int delay){
        putInt(getKey(uid, LIGHT_ON_OFF_TIME),delay);
    }

    public static int getOnOffTime(String uid){
        return getInt(getKey(uid, LIGHT_ON_OFF_TIME),LIGHT_ON_OFF_TIME_DEFAULT);
    }



    public static void setDalay(String uid,boolean delay){
        putBoolean(getKey(uid, LIGHT_DELAY),delay);
    }

    public static boolean getDalay(String uid){
        return getBoolean(getKey(uid, LIGHT_DELAY),false);
    }

    public static void setDalayTime(String uid,int delayTime){
        putInt(getKey(uid, LIGHT_DELAY_TIME),delayTime);
    }

    public static int getDalayTime(String uid){
        // Falls back to LIGHT_DELAY_TIME_DEFAULT (5) when no delay time has been stored for the
        // uid.
        return getInt(getKey(uid, LIGHT_DELAY_TIME),LIGHT_DELAY_TIME_DEFAULT);
    }


}
