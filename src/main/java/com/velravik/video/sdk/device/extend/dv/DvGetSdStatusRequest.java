/*
 * Builds a GetSdStatus message with a body of device id and channel. The callback number goes out
 * as request_id so the reply can be matched.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class DvGetSdStatusRequest extends DeviceExtendJsonRequest {

    private Body body;

    public DvGetSdStatusRequest(int callback, String deviceId, int channel) {
        super("GetSdStatus", callback);
        body = new Body();
        body.device_id = deviceId;
        body.channel = channel;
    }

    static class Body {
        String device_id;
        int channel;
    }
}
