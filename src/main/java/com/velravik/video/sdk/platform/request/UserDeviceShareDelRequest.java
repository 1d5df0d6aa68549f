/*
 * Builds the request that removes every share to one user; only that user name is held, with no
 * device id.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 删除对某用户的全部分享
 */
public class UserDeviceShareDelRequest extends BaseRequest {

    private final String user_name;

    public UserDeviceShareDelRequest(int requestId, String username) {
        super(PlatformCmd.userDeviceShareDel, requestId);
        this.user_name = username;
    }
}
