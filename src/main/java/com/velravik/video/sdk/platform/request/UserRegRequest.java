/*
 * Builds the registration request with a user name, password, captcha and verification key, and
 * the user type enum reduced to its number.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.UserType;

/**
 * 用户注册
 */
public class UserRegRequest extends BaseRequest {

    private final String user_name;
    private final String password;
    private final int user_type;
    private final String captcha;
    private final String verification_key;

    public UserRegRequest(int requestId, String username, String password, UserType userType, String captcha, String verificationKey) {
        super(PlatformCmd.userReg, requestId);
        this.user_name = username;
        this.password = password;
        // Because getNum is called here, a null UserType throws NullPointerException before the
        // request exists.
        this.user_type = userType.getNum();
        this.captcha = captcha;
        this.verification_key = verificationKey;
    }
}
