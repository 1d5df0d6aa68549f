/*
 * Adds nothing to BaseEvent; arguments pass through in the same order.
 */
package com.zenlavex.homemate.event;

/**
 * 搜索设备的返回event
 */
public class DeviceSearchEvent extends BaseEvent {

    public DeviceSearchEvent(int cmd, int serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
