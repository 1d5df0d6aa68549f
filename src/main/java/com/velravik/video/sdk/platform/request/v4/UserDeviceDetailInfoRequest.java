/*
 * Passes requestId and deviceId unchanged to the class of the same name in the parent request
 * package, reached by its full name.
 */
package com.velravik.video.sdk.platform.request.v4;

/**
 * 获取设备信息
 */
public class UserDeviceDetailInfoRequest extends com.velravik.video.sdk.platform.request.UserDeviceDetailInfoRequest {

    public UserDeviceDetailInfoRequest(int requestId, String deviceId) {
        super(requestId, deviceId);
    }
}
