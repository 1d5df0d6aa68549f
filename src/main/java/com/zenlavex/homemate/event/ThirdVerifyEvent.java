/*
 * Holds the reply's two strings unchanged; cmd, serial and result go to BaseEvent through its
 * constructor without a uid.
 */
package com.zenlavex.homemate.event;

/**
 * 第三方账号验证的返回event, with the user id and password the server answered.
 */
public class ThirdVerifyEvent extends BaseEvent {

    private String userId;
    private String password;

    public ThirdVerifyEvent(int cmd, int serial, int result, String userId, String password) {
        super(cmd, serial, result);
        this.userId = userId;
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }
}
