/*
 * Passes requestId and deviceId unchanged to the class of the same name in the parent request
 * package.
 */
package com.velravik.video.sdk.platform.request.v4;

/**
 * 删除设备
 */
public class UserDeviceDelRequest extends com.velravik.video.sdk.platform.request.UserDeviceDelRequest {

    public UserDeviceDelRequest(int requestId, String deviceId) {
        super(requestId, deviceId);
    }
}
