/*
 * Holds a push about whether one device is online, as its device id and an int online flag.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 设备在线推送策略
 */
public class InfoPushDeviceOnlineInfo implements Serializable {
    private String deviceId;
    /**
     * Online flag as an int; its values are not defined here.
     */
    private int online;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }
}
