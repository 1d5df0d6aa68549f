/*
 * Builds the request that sets a device service: a device id plus a service type and a value for
 * it, all stored as passed.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 设置设备服务
 */
public class UserDeviceServicesApplyRequest extends BaseRequest {

    private final String device_id;
    private final int service_type;
    private final int service_value;

    public UserDeviceServicesApplyRequest(int requestId, String deviceId, int serviceType, int serviceValue) {
        super(PlatformCmd.userDeviceServicesApply, requestId);
        this.device_id = deviceId;
        this.service_type = serviceType;
        this.service_value = serviceValue;
    }
}
