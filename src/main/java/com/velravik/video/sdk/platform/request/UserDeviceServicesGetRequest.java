/*
 * Builds the request that lists a device's services; it carries only the device id passed in.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取设备服务列表
 */
public class UserDeviceServicesGetRequest extends BaseRequest {

    private final String device_id;

    public UserDeviceServicesGetRequest(int requestId, String deviceId) {
        super(PlatformCmd.userDeviceServicesGet, requestId);
        this.device_id = deviceId;
    }
}
