/*
 * Pairs a device id with its WorkState. Both fields have package access, so code in this package
 * can write them directly as well as through the setters.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.WorkState;

/**
 * 设备的工作状态
 */
public class DeviceWorkState {

    String deviceId;
    WorkState workState;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public WorkState getWorkState() {
        return workState;
    }

    public void setWorkState(WorkState workState) {
        this.workState = workState;
    }
}
