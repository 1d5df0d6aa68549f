/*
 * Result of adding a sensor. It holds the sensor's device id, the related centerDeviceId, the
 * AddType, the owner's name and a SensorIdLegitimacy value, each filled through setters without
 * checks.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.SensorIdLegitimacy;

/**
 * 传感器的添加状态
 */
public class SensorAddState {

    private String deviceId;
    /**
     * Stored only. It has no getter in this class.
     */
    private String centerDeviceId;
    private AddType addType;
    private String ownerName;
    private SensorIdLegitimacy sensorIdLegitimacy;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCenterDeviceId(String centerDeviceId) {
        this.centerDeviceId = centerDeviceId;
    }

    public AddType getAddType() {
        return addType;
    }

    public void setAddType(AddType addType) {
        this.addType = addType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public SensorIdLegitimacy getSensorIdLegitimacy() {
        return sensorIdLegitimacy;
    }

    /**
     * The setter is spelled seteSensorIdLegitimacy. Callers must use that exact name, because
     * there is no setSensorIdLegitimacy.
     */
    public void seteSensorIdLegitimacy(SensorIdLegitimacy sensorIdLegitimacy) {
        this.sensorIdLegitimacy = sensorIdLegitimacy;
    }
}
