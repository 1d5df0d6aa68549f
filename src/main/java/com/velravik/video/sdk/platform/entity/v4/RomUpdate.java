/*
 * Reports, for one device, whether the update request for the device's firmware and for its Wi-Fi
 * module each succeeded. Both flags start false until set.
 */
package com.velravik.video.sdk.platform.entity.v4;

/**
 * 固件升级请求的结果
 */
public class RomUpdate {

    private String deviceId;
    private boolean wifiUpdateSuccess;
    private boolean romUpdateSuccess;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setWifiUpdateSuccess(boolean wifiUpdateSuccess) {
        this.wifiUpdateSuccess = wifiUpdateSuccess;
    }

    public void setRomUpdateSuccess(boolean romUpdateSuccess) {
        this.romUpdateSuccess = romUpdateSuccess;
    }
}
