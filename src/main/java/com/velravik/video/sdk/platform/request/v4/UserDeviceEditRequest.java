/*
 * Passes requestId, deviceId and alias unchanged to the class of the same name in the parent
 * request package.
 */
package com.velravik.video.sdk.platform.request.v4;

/**
 * 修改设备别名
 */
public class UserDeviceEditRequest extends com.velravik.video.sdk.platform.request.UserDeviceEditRequest {

    public UserDeviceEditRequest(int requestId, String deviceId, String alias) {
        super(requestId, deviceId, alias);
    }
}
