/*
 * Keeps the changed device's id beside the reply fields; uid is passed fourth but goes third to
 * BaseEvent.
 */
package com.zenlavex.homemate.event;

/**
 * 修改设备的返回event
 */
public class ModifyDeviceEvent extends BaseEvent {

    private String deviceId;

    public ModifyDeviceEvent(int cmd, int serial, int result, String uid, String deviceId) {
        super(cmd, serial, uid, result);
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "ModifyDeviceEvent{" + super.toString() + ", deviceId='" + deviceId + '\'' + '}';
    }
}
