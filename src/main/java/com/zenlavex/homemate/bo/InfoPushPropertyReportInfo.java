/*
 * Holds a property report push for a device: its type, one PayloadData record and an int time.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 属性上报推送策略
 */
public class InfoPushPropertyReportInfo implements Serializable {
    private String deviceId;
    /**
     * deviceType, payloadData and time can be set but not read here; only deviceId has a getter.
     */
    private int deviceType;
    /**
     * Stores the record it is given, not a copy.
     */
    private PayloadData payloadData;
    private int time;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setPayloadData(PayloadData payloadData) {
        this.payloadData = payloadData;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
