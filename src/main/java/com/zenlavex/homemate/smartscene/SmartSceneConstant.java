/*
 * Integer codes shared by the scene screens: default reference values for temperature and
 * humidity, the kinds of linkage trigger, and comparison operators for temperature and humidity
 * conditions.
 */
package com.zenlavex.homemate.smartscene;

public class SmartSceneConstant {
    public static final int TEMPERATURE_DEFAULT_VALUE = 30;//温湿度默认参考值
    public static final int HUMIDITY_DEFAULT_VALUE = 90;

    public static class LinkageType {//场景联动的类型
        public static final int DEVICE_STATUS = 0x00;
        public static final int TIME = 0x01;
        public static final int WEEK = 0x02;
    }

    public static class Condition {//温湿度联动的条件
        public static final int EQUAL = 0x00;
        public static final int GREATER_THAN = 0x01;
        public static final int LESS_THAN = 0X02;
        public static final int GREATER_THAN_EQUAL = 0x03;
        public static final int LESS_THAN_EQUAL = 0x04;
    }
}
