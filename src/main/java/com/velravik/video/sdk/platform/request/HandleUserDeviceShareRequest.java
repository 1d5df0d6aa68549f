/*
 * Request that answers a device share received from shareUser.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 处理接收到的设备分享
 */
public class HandleUserDeviceShareRequest extends BaseRequest {

    private final String device_id;
    private final int handle_type;
    private final String share_user;

    public HandleUserDeviceShareRequest(int requestId, String deviceId, int handleType, String shareUser) {
        super(PlatformCmd.handleUserDeviceShare, requestId);
        this.device_id = deviceId;
        // handleType is a raw int, not an enum, so any value passes here unchecked.
        this.handle_type = handleType;
        this.share_user = shareUser;
    }
}
