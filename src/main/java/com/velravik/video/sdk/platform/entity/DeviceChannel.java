/*
 * Immutable pair of a device id and a channel number; both are fixed in the constructor and can
 * only be read afterwards.
 */
package com.velravik.video.sdk.platform.entity;

/**
 * 设备通道
 */
public class DeviceChannel {

    private final String deviceId;
    private final int channel;

    public DeviceChannel(String deviceId, int channel) {
        this.deviceId = deviceId;
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }
}
