/*
 * Reply with no extra data; the uid is taken last and passed third.
 */
package com.zenlavex.homemate.event;

/**
 * 时钟同步的返回event
 */
public class ClockSyncEvent extends BaseEvent {

    public ClockSyncEvent(int cmd, int serial, int result, String uid) {
        super(cmd, serial, uid, result);
    }
}
