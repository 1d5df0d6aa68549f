/*
 * Builds a GetBatteryStatus message whose body holds the device id and the channel. The callback
 * number is sent as request_id so that the reply can be matched.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class DvGetBatteryStatusRequest extends DeviceExtendJsonRequest {

    private Body body;

    public DvGetBatteryStatusRequest(int callback, String deviceId, int channel) {
        super("GetBatteryStatus", callback);
        body = new Body();
        body.device_id = deviceId;
        body.channel = channel;
    }

    static class Body {
        String device_id;
        int channel;
    }
}
