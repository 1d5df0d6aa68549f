/*
 * Gives each verification-code purpose its integer code, 1 to 3, read through getValue.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 验证码的用途
 */
public enum VerifyType {

    REGISTER(1),       //注册
    RESET_PASSWORD(2), //找回密码
    LOGIN(3);          //登录

    private int value;

    VerifyType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
