/*
 * No extra data; uid comes first, then goes third to BaseEvent.
 */
package com.zenlavex.homemate.event;

/**
 * 退出登录的返回event
 */
public class LogoutEvent extends BaseEvent {

    public LogoutEvent(String uid, int cmd, int serial, int result) {
        super(cmd, serial, uid, result);
    }
}
