/*
 * Integer status values reported for devices. The same number means different things in different
 * groups: 1 is OFF, MAGNETIC_ON, DISARM, ALARM and NORMAL_BATTERY, and 0 is ON. The device type
 * therefore decides which group applies.
 */
package com.zenlavex.homemate.data;

/**
 * 设备状态值常量
 */
public class DeviceStatusConstant {
    /**
     * 开/关
     */
    public static final int ON = 0;
    public static final int OFF = 1;

    /**
     * 窗帘/wifi窗帘开/中/关
     */
    public static final int CURTAIN_INIT = 255;
    /**
     * Curtain scale: 0 off, 50 stop, 100 on; 255 lies outside that range and marks the initial
     * state.
     */
    public static final int CURTAIN_ON = 100;
    public static final int CURTAIN_STOP = 50;
    public static final int CURTAIN_OFF = 0;

    /**
     * wifi窗帘开/关
     */
    public static final int CURTAIN_STATUS_ON = 98;
    public static final int CURTAIN_STATUS_OFF = 2;

    /**
     * 门磁状态
     */
    public static final int MAGNETIC_ON = 1;
    public static final int MAGNETIC_OFF = 0;

    /**
     * 撤防/布防/反转
     */
    public static final int DISARM = 1;
    public static final int ARM = 0;
    public static final int TOGGLE = 2;

    /**
     * 报警/非报警
     */
    public static final int ALARM = 1;
    public static final int NOT_ALARM = 0;

    /**
     * 电量:低电量/正常电量
     */
    public static final int LOW_BATTERY = 0;
    public static final int NORMAL_BATTERY = 1;
}
