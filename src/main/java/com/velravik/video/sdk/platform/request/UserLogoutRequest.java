/*
 * Builds the userLogout request body, which carries only the command name and request id.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 登出
 */
public class UserLogoutRequest extends BaseRequest {

    public UserLogoutRequest(int requestId) {
        super(PlatformCmd.userLogout, requestId);
    }
}
