/*
 * A bare reply event: all four arguments go to BaseEvent unchanged.
 */
package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 重发授权短信的返回event
 */
public class AuthResendUnlockEvent extends BaseEvent {

    public AuthResendUnlockEvent(int cmd, int serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
