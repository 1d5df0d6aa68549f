/*
 * Holds a sensor setting push: a device id, a start and end time as text, a status int and a week
 * int.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 传感器联动设置推送策略
 */
public class InfoPushSensorSetInfo implements Serializable {
    private String deviceId;
    /**
     * Times are text, so comparing them only works when both use one format.
     */
    private String endTime;
    private String startTime;
    /**
     * Status and week are bare ints whose values are not defined here.
     */
    private int status;
    private int week;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
