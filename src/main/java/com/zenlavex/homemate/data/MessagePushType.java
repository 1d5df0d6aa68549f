/*
 * Int codes for the categories that message types from the login server are sorted into, each
 * shown as a folded group or an expanded entry. Group and single codes come in pairs: timer 0 and
 * 1, sensor 2 and 3, energy 11 and 12. Codes 13 and 14 are not defined here.
 */
package com.zenlavex.homemate.data;

/** 
* @Description: login服务器返回得userpushmessagelist中得msgtype对应的不同类别。
    根据不用得msgtype大致整理的几个大类分别对应折叠获展开得条目。
*/
public class MessagePushType {
    /**
     * 所有定时
     * 此处只有定时设备列表有折叠
     */
    public static final int All_TIMER_TYPE = 0;
    
    /**
     * 单个定时
     */
    public static final int SINGLE_TIMER_TYPE = 1;
    
    
    /**
     * 所有传感器
     */
    public static final int ALL_SENSOR_TYPE = 2;
    
    /**
     * 单个传感器
     */
    public static final int SINGLE_SENSOR_TYPE = 3;
    
    /**
     * 智能门锁
     */
    public static final int DEVICE_SMART_LOCK = 4;
    
    /**
     * 智能门锁已绑定
     */
    public static final int DEVICE_LOCK_REMIND = 5;
    
    /**
     * 智能门锁被锁
     */
    public static final int DEVICE_LOCKED_REMIND = 6;
    
    /**
     * 智能门锁开锁
     */
    public static final int DEVICE_LOCK_OPEN_REMIND = 7;

    /**
     * 配电箱提醒
     */
    public static final int DISTRIBUTION_BOX_REMIND = 8;

    /**
     * 一氧化碳或甲醛提醒
     */
    public static final int CO_OR_FORMALIN_REMIND = 9;

    /**
     * 一键设备
     */
    public static final int DEVICE_ALLONE_STB_REMIND = 10;

    /**
     * 用电量
     */
    public static final int All_ENERGY_REMIND_TYPE = 11;
    /**
     * Single-entry counterpart of All_ENERGY_REMIND_TYPE, as SINGLE_TIMER_TYPE is of
     * All_TIMER_TYPE.
     */
    public static final int SINGLE_ENERGY_REMIND_TYPE = 12;

    //安防定时提醒
    public static final int SECURITY_TIMING_REMINDER = 15;
}
