/*
 * No extra data; cmd, serial, uid and result go straight to BaseEvent.
 */
package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 设置授权人名称的返回event
 */
public class AuthSetNameEvent extends BaseEvent {

    public AuthSetNameEvent(int cmd, int serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
