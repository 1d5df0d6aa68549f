/*
 * Second step of password recovery: carries the account, the reset token and verification code the
 * caller obtained, and the new password to set.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 找回密码: 校验验证码并设置新密码
 */
public class UserForgetPwdCheckRequest extends BaseRequest {

    private final String user_name;
    private final String reset_token;
    private final String verification_code;
    private final String new_password;

    public UserForgetPwdCheckRequest(int requestId, String account, String resetToken, String verificationCode, String newPassword) {
        super(PlatformCmd.userForgetPwdCheck, requestId);
        // The account argument is stored under user_name.
        this.user_name = account;
        this.reset_token = resetToken;
        this.verification_code = verificationCode;
        this.new_password = newPassword;
    }
}
