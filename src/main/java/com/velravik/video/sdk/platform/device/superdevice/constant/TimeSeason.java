/*
 * Decodes the daylight-saving indicator, 0 for no information, 1 for summer time and 2 for winter
 * time, into an enum constant; getValue gives the integer back.
 */
package com.velravik.video.sdk.platform.device.superdevice.constant;

/**
 * 描述:时间模式
 */

public enum TimeSeason {

    NONE(0),//无信息

    SUMMER(1),//夏令时

    WINTER(2),//冬令时
    ;

    private int value;

    TimeSeason(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TimeSeason getTimeSeason(int value) {
        if (value == NONE.value) {
            return NONE;
        } else if (value == SUMMER.value) {
            return SUMMER;
        } else if (value == WINTER.value) {
            return WINTER;
        }
        // Only 0, 1 and 2 match; 3 or -1 return null, which is distinct from NONE, the valid code
        // 0.
        return null;
    }
}
