/*
 * No extra data; the uid argument comes last but goes third.
 */
package com.zenlavex.homemate.event;

/**
 * 心跳包的返回event
 */
public class HeartbeatEvent extends BaseEvent {

    public HeartbeatEvent(int cmd, int serial, int result, String uid) {
        super(cmd, serial, uid, result);
    }
}
