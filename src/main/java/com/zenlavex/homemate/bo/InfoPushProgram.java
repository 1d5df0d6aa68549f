/*
 * Holds a push about a run: a uid, a device id and a long time.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 场景一键执行推送策略
 */
public class InfoPushProgram implements Serializable {
    /**
     * uid and time have setters only; deviceId is the one field that can be read back.
     */
    private String uid;
    private String deviceId;
    private long time;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
