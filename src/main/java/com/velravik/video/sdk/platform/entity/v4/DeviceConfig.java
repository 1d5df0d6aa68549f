/*
 * Pairs a device id with that device's configuration, kept as an unparsed JSON string; the class
 * only stores and returns the two values.
 */
package com.velravik.video.sdk.platform.entity.v4;

/**
 * 设备配置(json 字符串)
 */
public class DeviceConfig {

    private String deviceId;
    private String deviceConfig;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceConfig() {
        return deviceConfig;
    }

    public void setDeviceConfig(String deviceConfig) {
        this.deviceConfig = deviceConfig;
    }
}
