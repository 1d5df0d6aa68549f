/*
 * Builds the request that checks a verification code: it holds a reset token, the code, a new
 * password and an int verify type. Unlike UserForgetPwdCheckRequest, it carries no account name.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 校验验证码
 */
public class VerifyUserNameRequest extends BaseRequest {

    private final String reset_token;
    private final String verification_code;
    private final String new_password;
    private final int verify_type;

    public VerifyUserNameRequest(int requestId, String resetToken, String verificationCode, String newPassword, int verifyType) {
        super(PlatformCmd.verifyUserName, requestId);
        this.reset_token = resetToken;
        this.verification_code = verificationCode;
        this.new_password = newPassword;
        this.verify_type = verifyType;
    }
}
