/*
 * Builds a GetSignalStatus message whose body holds the device id and the channel. The callback
 * number is sent as request_id so that the reply can be matched.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class DvGetSignalStatusRequest extends DeviceExtendJsonRequest {

    private Body body;

    public DvGetSignalStatusRequest(int callback, String deviceId, int channel) {
        super("GetSignalStatus", callback);
        body = new Body();
        body.device_id = deviceId;
        body.channel = channel;
    }

    static class Body {
        String device_id;
        int channel;
    }
}
