/*
 * Cloud storage alias of the platform DeviceChannel that adds nothing. The constructor just
 * forwards the device id and the channel.
 */
package com.velravik.video.sdk.cloud.storage.entity;

/**
 * 设备通道 (与平台接口的设备通道相同)
 */
public class DeviceChannel extends com.velravik.video.sdk.platform.entity.DeviceChannel {

    public DeviceChannel(String deviceId, int channel) {
        super(deviceId, channel);
    }
}
