/*
 * Int codes for the measured quantity an hourly average refers to: 1 to 5 are single readings, and
 * 6 and 7 are the seven-day temperature and humidity series.
 */
package com.zenlavex.homemate.data;

public class HourAverageDataType {
    /**
     * 一氧化碳
     */
    public static final int CO = 1;

    /**
     * 甲醛
     */
    public static final int HCHO = 2;

    /**
     * 温度
     */
    public static final int TEM = 3;

    /**
     * 湿度
     */
    public static final int HUM = 4;

    /**
     * 光照度
     */
    public static final int LIGHT = 5;

    /**
     * 近7天温度
     */
    public static final int TEM_7_DAYS = 6;

    /**
     * 近7天湿度
     */
    public static final int HUM_7_DAYS = 7;

}
