/*
 * Result of setting an air-conditioner gateway relay, uid kept in BaseEvent.
 */
package com.zenlavex.homemate.event;

/**
 * 空调网关继电器设置event
 */
public class ControllerOnOffEvent extends BaseEvent{



    public ControllerOnOffEvent(int cmd, int serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
