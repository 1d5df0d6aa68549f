/*
 * Event for a deleted device: it carries the uid, serial and result passed to BaseEvent plus the
 * id of the removed device, which DeviceDeletedReport forwards to its listeners.
 */
package com.zenlavex.homemate.model.device;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 功能描述：设备被删除
 */
public class DeviceDeletedReportEvent extends BaseEvent {
    private String deviceId;

    public DeviceDeletedReportEvent(String uid, String deviceId, int serial, int result) {
        super(uid, serial, result);
        this.deviceId = deviceId;
    }


    public String getDeviceId() {
        return deviceId;
    }


    @Override
    public String toString() {
        // Appends BaseEvent's own text after the device id.
        return "DeviceDeletedReportEvent{" +
                "deviceId='" + deviceId + "'} " + super.toString();
    }
}
