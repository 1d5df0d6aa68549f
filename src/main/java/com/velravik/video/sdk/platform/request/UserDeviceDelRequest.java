/*
 * Builds the delete-device request; the only payload is the device id given to the constructor.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 删除设备
 */
public class UserDeviceDelRequest extends BaseRequest {

    private final String device_id;

    public UserDeviceDelRequest(int requestId, String deviceId) {
        super(PlatformCmd.userDeviceDel, requestId);
        this.device_id = deviceId;
    }
}
