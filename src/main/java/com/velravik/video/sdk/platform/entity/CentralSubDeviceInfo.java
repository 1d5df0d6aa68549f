/*
 * Mutable holder for one sub-device under a gateway. It keeps the sub-device's own id, the id of
 * its gateway, a display name and a WorkState, all of which start null and are filled through
 * setters.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.WorkState;

/**
 * 网关下的子设备
 */
public class CentralSubDeviceInfo {

    private String deviceId;
    private String centerDeviceId;
    private String deviceName;
    private WorkState workState;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCenterDeviceId(String centerDeviceId) {
        this.centerDeviceId = centerDeviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public WorkState getWorkState() {
        return workState;
    }

    /**
     * workState stays null until this setter is called, so getWorkState can return null.
     */
    public void setWorkState(WorkState workState) {
        this.workState = workState;
    }
}
