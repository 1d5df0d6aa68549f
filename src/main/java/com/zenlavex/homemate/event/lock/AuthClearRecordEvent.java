/*
 * Adds nothing to BaseEvent; cmd, serial, uid and result pass straight through.
 */
package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 清除授权记录的返回event
 */
public class AuthClearRecordEvent extends BaseEvent {

    public AuthClearRecordEvent(int cmd, int serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
