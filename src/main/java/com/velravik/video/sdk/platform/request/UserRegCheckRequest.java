/*
 * Builds the registration check request, holding the user name, the password and an extra String
 * exactly as the caller gives them.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 用户注册检查
 */
public class UserRegCheckRequest extends BaseRequest {

    private final String user_name;
    private final String password;
    private final String extra;

    public UserRegCheckRequest(int requestId, String username, String password, String extra) {
        super(PlatformCmd.userRegCheck, requestId);
        this.user_name = username;
        this.password = password;
        this.extra = extra;
    }
}
