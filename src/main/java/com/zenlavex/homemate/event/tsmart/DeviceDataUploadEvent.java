/*
 * A device's pass-through data report, holding the device id and its JSON payload as given.
 */
package com.zenlavex.homemate.event.tsmart;

import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;

/**
 * 设备透传数据上报
 */
public class DeviceDataUploadEvent extends BaseEvent {

    private String deviceId;
    private JSONObject payload;

    public DeviceDataUploadEvent(int cmd, int serial, String uid, String deviceId, JSONObject payload) {
        // The result passed to BaseEvent is always 0 for this event.
        super(cmd, serial, uid, 0);
        this.deviceId = deviceId;
        this.payload = payload;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public JSONObject getPayload() {
        return payload;
    }
}
