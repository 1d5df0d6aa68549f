/*
 * Builds the request that asks for a device's details, carrying just the device id it was created
 * with.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取设备信息
 */
public class UserDeviceDetailInfoRequest extends BaseRequest {

    private final String device_id;

    public UserDeviceDetailInfoRequest(int requestId, String deviceId) {
        super(PlatformCmd.userDeviceDetailInfo, requestId);
        this.device_id = deviceId;
    }
}
