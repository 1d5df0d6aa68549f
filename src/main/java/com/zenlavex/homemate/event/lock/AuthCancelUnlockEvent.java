/*
 * Reply with no fields beyond BaseEvent; arguments pass through in the same order.
 */
package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 取消授权开门的返回event
 */
public class AuthCancelUnlockEvent extends BaseEvent {

    public AuthCancelUnlockEvent(int cmd, int serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
