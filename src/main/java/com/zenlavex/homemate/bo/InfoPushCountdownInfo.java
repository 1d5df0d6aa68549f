/*
 * Holds a countdown push: the countdown id, its start time, status and length, plus the device id.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 倒计时推送策略
 */
public class InfoPushCountdownInfo implements Serializable {
    private String countdownId;
    private int startTime;
    private int status;
    /**
     * Length of the countdown; its unit is not fixed here.
     */
    private int time;
    /**
     * deviceId has a setter but no getter, so it cannot be read back through this class.
     */
    private String deviceId;

    public String getCountdownId() {
        return countdownId;
    }

    public void setCountdownId(String countdownId) {
        this.countdownId = countdownId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
