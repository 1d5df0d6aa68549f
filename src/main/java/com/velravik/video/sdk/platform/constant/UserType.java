/*
 * Registration account type code: 1 for phone number, 2 for email.
 */
package com.velravik.video.sdk.platform.constant;

/**
 * 注册用户类型
 */
public enum UserType {

    PHONE(1), //手机号
    EMAIL(2); //邮箱

    private int num;

    UserType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
