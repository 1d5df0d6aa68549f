/*
 * Result of disarming, with the target uid held in BaseEvent's uid field.
 */
package com.zenlavex.homemate.event;

/**
 * 撤防返回event
 */

public class ClearArmEvent extends BaseEvent{
    private String deviceId;

    public ClearArmEvent(int cmd, int serial,  String uid, int result) {
        super(cmd,serial, uid, result);
    }
}
