/*
 * Stores the temperature unit through BaseCache and reports whether it is Celsius. Both methods
 * use the same key from getKey(SENSOR_UNIT), and "℃" is returned when no unit is stored.
 */
package com.zenlavex.homemate.sharedPreferences;

/**
 * 通用缓存
 */
public class CommonCache extends BaseCache {

    /**
     * 传感器单位
     */
    public static final String SENSOR_UNIT = "sensor_unit";

    /**
     * 设置缓存的温度单位
     */
    public static void setTemperatureUnit(String unit) {
        String key = BaseCache.getKey(SENSOR_UNIT);
        putString(key, unit);
    }

    /**
     * 获取缓存的温度单位
     */
    public static String getTemperatureUnit() {
        String key = BaseCache.getKey(SENSOR_UNIT);
        return getString(key, "℃");
    }

    /**
     * 是否是摄氏度
     */
    public static boolean isCelsius() {
        //℃
        if (getTemperatureUnit().equalsIgnoreCase("℃")) {
            // Any other stored unit string makes this false; the default "℃" makes it true.
            return true;
        } else {
            return false;
        }
    }
}
