/*
 * Gives each verification-code purpose a fixed integer code, read through getType; the codes run
 * from 1 to 3.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 验证码的用途
 */
public enum VerifyType {

    REGISTER(1),       //注册
    RESET_PASSWORD(2), //找回密码
    LOGIN(3);          //登录

    private int type;

    VerifyType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
