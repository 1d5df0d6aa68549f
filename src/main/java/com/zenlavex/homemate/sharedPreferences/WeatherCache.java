/*
 * Caches the last weather readout in the same preferences file that UserCache uses. The readout is
 * the city, a short climate text, the lowest and highest temperature strings, and an integer
 * weather code. Each key is the device id from PhoneUtil.getDeviceID followed by a fixed suffix,
 * so values saved under one device id are not read under another. Every getter and setter fetches
 * that id again into the static phonetoken field before building its key. String getters return ""
 * and getWeatherCode returns -1 when the context is null or nothing is stored; setters ignore a
 * null context.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 用于对天气数据进行缓存
 */
public class WeatherCache {

    //天气数据的key
    private static final String CASH_CITY = "_city";
    /**
     * Suffixes are appended directly to the device id, and only the city suffix begins with "_".
     * Keys therefore look like id plus "_city" but id plus "simple_climate". Changing a suffix
     * leaves values stored under the old key unreadable.
     */
    private static final String SIMPLE_CLIMATE = "simple_climate";
    private static final String LOWEST_TEMP = "lowest_temp";
    private static final String HIGHEST_TEMP = "highest_temp";
    private static final String LOCK = "lock";
    private static final String WEATHER_CODE = "weather_code";
    /**
     * Holds the device id from the most recent call; each method overwrites it before use, so no
     * value carries over between calls.
     */
    private static String phonetoken;

    /**
     * 获取城市信息
     *
     * @param context
     * @return
     */
    public static String getCity(Context context) {
        if (context == null) return "";
        phonetoken = PhoneUtil.getDeviceID(context);
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        // Returns "" rather than null when no city is stored, so callers can use the result
        // without a null check.
        return sp.getString(phonetoken + CASH_CITY, "");
    }

    /**
     * 保存城市信息
     *
     * @param context
     * @param city
     */
    public static void setCity(Context context, String city) {
        // Empty values are ignored, so a stored city cannot be cleared through this setter; the
        // same holds for the climate and temperature setters.
        if (context == null || StringUtil.isEmpty(city)) return;
        phonetoken = PhoneUtil.getDeviceID(context);
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(phonetoken + CASH_CITY, city);
        editor.commit();
    }


    /**
     * 获取天气的简单信息描述
     *
     * @param context
     * @return
     */
    public static String getClimate(Context context) {
        if (context == null) return "";
        phonetoken = PhoneUtil.getDeviceID(context);
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        return sp.getString(phonetoken + SIMPLE_CLIMATE, "");
    }

    /**
     * 保存天气的简单信息描述
     *
     * @param context
     * @param climate
     */
    public static void setClimate(Context context, String climate) {
        if (context == null || StringUtil.isEmpty(climate)) return;
        phonetoken = PhoneUtil.getDeviceID(context);
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(phonetoken + SIMPLE_CLIMATE, climate);
        editor.commit();
    }


    /**
     * 获取最低气温
     *
     * @param context
     * @return
     */
    public static String getLowestTemp(Context context) {
        if (context == null) return "";
        phonetoken = PhoneUtil.getDeviceID(context);
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        // Temperatures are kept as strings, exactly as passed to the setters, with no parsing or
        // unit handling here.
        return sp.getString(phonetoken + LOWEST_TEMP, "");
    }

    /**
     * 保存最低气温
     *
     * @param context
     * @param lowestTemp
     */
    public static void setLowestTemp(Context context, String lowestTemp) {
        if (context == null || StringUtil.isEmpty(lowestTemp)) return;
        phonetoken = PhoneUtil.getDeviceID(context);
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(phonetoken + LOWEST_TEMP, lowestTemp);
        editor.commit();
    }

    /**
     * 获取最高气温
     *
     * @param context
     * @return
     */
    public static String getHighestTemp(Context context) {
        if (context == null) return "";
        phonetoken = PhoneUtil.getDeviceID(context);
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        return sp.getString(phonetoken + HIGHEST_TEMP, "");
    }

    /**
     * 保存最高气温
     *
     * @param context
     * @param highestTemp
     */
    public static void setHighestTemp(Context context, String highestTemp) {
        if (context == null || StringUtil.isEmpty(highestTemp)) return;
        phonetoken = PhoneUtil.getDeviceID(context);
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putString(phonetoken + HIGHEST_TEMP, highestTemp);
        editor.commit();
    }

    /**
     * 获取天气代码
     *
     * @param context
     * @return
     */
    public static int getWeatherCode(Context context) {
        if (context == null) return -1;
        phonetoken = PhoneUtil.getDeviceID(context);
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        // -1 is the value for a missing entry or a null context.
        return sp.getInt(phonetoken + WEATHER_CODE, -1);
    }

    /**
     * 保存天气代码
     *
     * @param context
     * @param weatherCode
     */
    public static void setWeatherCode(Context context, int weatherCode) {
        // Any int is stored, including -1, which getWeatherCode cannot tell apart from a missing
        // entry.
        if (context == null) return;
        phonetoken = PhoneUtil.getDeviceID(context);
        SharedPreferences sp = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putInt(phonetoken + WEATHER_CODE, weatherCode);
        editor.commit();
    }

}
