/*
 * Reply to a pass-through send; it carries nothing beyond the four BaseEvent fields.
 */
package com.zenlavex.homemate.event.tsmart;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 透传数据到设备的返回event
 */
public class DataToDeviceEvent extends BaseEvent {

    public DataToDeviceEvent(int cmd, int serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
