/*
 * Carries a push message's uid, device id and int time. Only deviceId has a getter, and all three
 * fields go with the object when it is serialized.
 */
package com.zenlavex.homemate.bo.infopush;

import java.io.Serializable;

/**
 * 常规消息推送策略
 */
public class CommonInfoPushMsg implements Serializable {
    private String uid;
    private String deviceId;
    private int time;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
