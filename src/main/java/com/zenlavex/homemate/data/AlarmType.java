package com.zenlavex.homemate.data;

/**
 * 报警类型, carried in an Action's alarmType
 */
public class AlarmType {
    /**
     * 布防
     */
    public static final int CHECK_ALARM = 1;
    /**
     * 撤防
     */
    public static final int CANCEL_CHECK_ALARM = 2;
}
