/*
 * Gives the integer codes for registering by phone or by email, read through getValue.
 */
package com.velravik.video.sdk.platform.constant.v4;

/**
 * 注册方式
 */
public enum UserRegistType {

    PHONE(1), //手机号注册
    EMAIL(2); //邮箱注册

    private int value;

    UserRegistType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
