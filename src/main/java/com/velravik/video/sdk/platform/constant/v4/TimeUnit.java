/*
 * Gives the integer codes for hourly or daily statistics granularity, read through getValue.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 数据统计的时间精度
 */
public enum TimeUnit {

    HOUR(0), //按小时
    DAY(1);  //按天

    private int value;

    TimeUnit(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
