/*
 * Holds a push about a timer setting of one device, as its device id and an int status.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 无效定时设置推送策略
 */
public class InfoPushTimerSetInfo implements Serializable {
    private String deviceId;
    /**
     * Status values are not defined in this class.
     */
    private int status;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
