/*
 * Carries the result of a power query: the base event fields, plus the queried device id and the
 * returned DevicePower, which is null when QueryPower builds the event itself after a failure.
 */
package com.zenlavex.homemate.model.power;

import com.zenlavex.homemate.event.BaseEvent;

public class QueryPowerEvent extends BaseEvent {

    private DevicePower devicePower;
    private String deviceId;

    /**
     * Arguments come in the order cmd, result, uid, deviceId, serial; the base class receives cmd,
     * result, uid and serial.
     */
    public QueryPowerEvent(int cmd, int result, String uid, String deviceId, int serial,
                           DevicePower devicePower) {
        super(cmd, result, uid, serial);
        this.devicePower = devicePower;
        this.deviceId = deviceId;
    }

    public DevicePower getDevicePower() {
        return devicePower;
    }

    public void setDevicePower(DevicePower devicePower) {
        this.devicePower = devicePower;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "QueryPowerEvent{" +
                "devicePower=" + devicePower +
                "} " + super.toString();
    }
}
