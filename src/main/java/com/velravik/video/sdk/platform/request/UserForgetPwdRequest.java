/*
 * First step of password recovery, asking for a verification code; it holds the account and,
 * already at this step, the new password.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 找回密码: 获取验证码
 */
public class UserForgetPwdRequest extends BaseRequest {

    private final String user_name;
    private final String new_password;

    public UserForgetPwdRequest(int requestId, String account, String newPassword) {
        super(PlatformCmd.userForgetPwd, requestId);
        this.user_name = account;
        this.new_password = newPassword;
    }
}
