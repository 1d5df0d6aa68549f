/*
 * Holds one service entry for a device: its type and state as enums, a free-form argument string
 * and an expiry time. All are set through setters with no checks, and the argument string has no
 * getter.
 */
package com.velravik.video.sdk.platform.entity;

import com.velravik.video.sdk.platform.constant.DeviceServiceState;
import com.velravik.video.sdk.platform.constant.DeviceServiceType;

/**
 * 设备服务
 */
public class DeviceService {

    private String deviceId;
    private DeviceServiceType serviceType;
    /**
     * The state is set independently of expireTime. Nothing here changes it when the expiry
     * passes.
     */
    private DeviceServiceState serviceState;
    private String serviceArg;
    /**
     * Expiry is a long, 0 until set. This class never compares it with the current time, so
     * callers decide whether it has passed.
     */
    private long expireTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public DeviceServiceType getServiceType() {
        return serviceType;
    }

    public void setServiceType(DeviceServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public DeviceServiceState getServiceState() {
        return serviceState;
    }

    public void setServiceState(DeviceServiceState serviceState) {
        this.serviceState = serviceState;
    }

    public void setServiceArg(String serviceArg) {
        this.serviceArg = serviceArg;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}
