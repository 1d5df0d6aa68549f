/*
 * Request for a login verification code for an account.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.UserType;

/**
 * 获取登录验证码
 */
public class RequestVerifyCodeForLoginRequest extends BaseRequest {

    private final int user_type;
    private final String user_name;

    public RequestVerifyCodeForLoginRequest(int requestId, UserType userType, String account) {
        super(PlatformCmd.requestVerifyCodeForLogin, requestId);
        // The UserType is stored as its getNum value, so a null userType throws
        // NullPointerException here.
        this.user_type = userType.getNum();
        this.user_name = account;
    }
}
