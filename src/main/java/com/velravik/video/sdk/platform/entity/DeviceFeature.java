/*
 * Links one device id to the set of features it has. The set is stored and returned as the same
 * reference, so changing the set returned by getFeature changes this object's state.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.Feature;

import java.util.Set;

/**
 * 设备的功能特征
 */
public class DeviceFeature {

    private String deviceId;
    private Set<Feature> feature;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Set<Feature> getFeature() {
        return feature;
    }

    public void setFeature(Set<Feature> feature) {
        this.feature = feature;
    }
}
