/*
 * Result of reordering air-conditioner gateway relays, uid kept in BaseEvent.
 */
package com.zenlavex.homemate.event;

/**
 * 空调网关继电器排序event
 */
public class ControllerSortEvent extends BaseEvent{

    public ControllerSortEvent(int cmd, int serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
