/*
 * Immutable pairing of a device channel with its cloud storage state. All three values are set
 * once by the constructor.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.CloudState;

/**
 * 设备通道的云存储状态
 */
public class CloudStateInfo {

    private String deviceId;
    private int channel;
    /**
     * This can be null when it comes from CloudState.getCloudState with a value other than 0 or 1.
     */
    private CloudState cloudState;

    public CloudStateInfo(String deviceId, int channel, CloudState cloudState) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.cloudState = cloudState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public CloudState getCloudState() {
        return cloudState;
    }
}
