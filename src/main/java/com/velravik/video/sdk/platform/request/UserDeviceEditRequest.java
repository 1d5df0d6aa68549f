/*
 * Builds the request that renames a device; the alias argument is kept in the like_name field
 * alongside the device id.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 修改设备别名
 */
public class UserDeviceEditRequest extends BaseRequest {

    private final String device_id;
    private final String like_name;

    public UserDeviceEditRequest(int requestId, String deviceId, String alias) {
        super(PlatformCmd.userDeviceEdit, requestId);
        this.device_id = deviceId;
        this.like_name = alias;
    }
}
