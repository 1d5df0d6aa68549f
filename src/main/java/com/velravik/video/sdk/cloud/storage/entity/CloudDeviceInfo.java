/*
 * Immutable description of a device channel that uses cloud service. All three fields are set once
 * in the constructor and are exposed only through getters.
 */
package com.velravik.video.sdk.cloud.storage.entity;

import com.velravik.video.sdk.cloud.storage.constant.CloudProductType;

/**
 * 接入云服务的设备通道: 设备id, 通道号和产品类型
 */
public class CloudDeviceInfo {

    private String deviceId;
    private int channel;
    /**
     * Camera or doorbell. The constructor accepts null, and nothing here checks it.
     */
    private CloudProductType productType;

    public CloudDeviceInfo(String deviceId, int channel, CloudProductType productType) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.productType = productType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public CloudProductType getProductType() {
        return productType;
    }
}
