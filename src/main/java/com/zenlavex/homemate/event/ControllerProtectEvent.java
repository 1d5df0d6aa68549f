/*
 * Result of setting the air-conditioner gateway alarm switch, uid in BaseEvent.
 */
package com.zenlavex.homemate.event;

/**
 * 空调网关报警开关设置event
 */

public class ControllerProtectEvent extends BaseEvent{

    public ControllerProtectEvent(int cmd, int serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
