/*
 * Builds the share or unshare request for one device and one target user; action and confirm are
 * plain ints stored as given, with no check on their values.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 分享设备或取消分享
 */
public class UserDeviceShareRequest extends BaseRequest {

    private final String device_id;
    private final String share_user;
    private final int action;
    private final int confirm;

    public UserDeviceShareRequest(int requestId, String deviceId, String shareUser, int action, int confirm) {
        super(PlatformCmd.userDeviceShare, requestId);
        this.device_id = deviceId;
        this.share_user = shareUser;
        this.action = action;
        this.confirm = confirm;
    }
}
