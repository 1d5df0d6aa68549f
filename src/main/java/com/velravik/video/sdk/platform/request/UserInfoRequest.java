/*
 * Builds the request for one user's info, keeping the account argument in the user_name field.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取用户信息
 */
public class UserInfoRequest extends BaseRequest {

    private final String user_name;

    public UserInfoRequest(int requestId, String account) {
        super(PlatformCmd.userInfo, requestId);
        this.user_name = account;
    }
}
