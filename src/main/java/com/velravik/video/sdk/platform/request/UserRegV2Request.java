/*
 * Registration step that asks for a verification code: holds an extra String, the user name, a
 * captcha and the UserType as its number from getNum.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.UserType;

/**
 * 注册: 获取验证码
 */
public class UserRegV2Request extends BaseRequest {

    private final String extra;
    private final String user_name;
    private final int user_type;
    private final String captcha;

    public UserRegV2Request(int requestId, String extra, String username, UserType userType, String captcha) {
        super(PlatformCmd.userRegV2, requestId);
        this.extra = extra;
        this.user_name = username;
        // A null userType fails here with NullPointerException.
        this.user_type = userType.getNum();
        this.captcha = captcha;
    }
}
