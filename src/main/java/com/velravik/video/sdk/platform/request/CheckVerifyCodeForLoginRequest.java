/*
 * Sends the code the user entered as verification_code, together with a reset_token, under the
 * checkVerifyCodeForLogin command. Both strings go out unchanged.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 校验登录验证码
 */
public class CheckVerifyCodeForLoginRequest extends BaseRequest {

    private final String reset_token;
    private final String verification_code;

    public CheckVerifyCodeForLoginRequest(int requestId, String resetToken, String verificationCode) {
        super(PlatformCmd.checkVerifyCodeForLogin, requestId);
        this.reset_token = resetToken;
        this.verification_code = verificationCode;
    }
}
