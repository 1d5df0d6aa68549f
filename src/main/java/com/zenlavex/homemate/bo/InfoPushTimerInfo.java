/*
 * Holds a timer run push: the device, the timer id, an order text, a status, four values and a
 * time.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 定时执行推送策略
 */
public class InfoPushTimerInfo implements Serializable {
    private String deviceId;
    /**
     * Order is kept as text, not as a number.
     */
    private String order;
    private int status;
    private String timingId;
    /**
     * time has only a setter.
     */
    private int time;
    /**
     * value1 to value4 and time can be set but not read through this class; only deviceId, order,
     * status and timingId have getters.
     */
    private int value1;
    private int value2;
    private int value3;
    private int value4;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTimingId() {
        return timingId;
    }

    public void setTimingId(String timingId) {
        this.timingId = timingId;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }
}
