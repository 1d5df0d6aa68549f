/*
 * Asks for an access token to the device cloud recordings. It differs from the cloud space token
 * request only in its command.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 取设备云录像的访问令牌
 */
public class GetUserDeviceCloudTokenRequest extends BaseRequest {

    public GetUserDeviceCloudTokenRequest(int requestId) {
        super(PlatformCmd.getUserDeviceCloudToken, requestId);
    }
}
