/*
 * Builds a ControlRecord message whose body names the device, the channel and the RecordAction's
 * int code. Gson writes the private body field beside cmd and request_id.
 */
package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class DvControlRecordRequest extends DeviceExtendJsonRequest {

    private Body body;

    /**
     * callback becomes request_id. recordAction must not be null, because getAction is called on
     * it here.
     */
    public DvControlRecordRequest(int callback, String deviceId, int channel, RecordAction recordAction) {
        super("ControlRecord", callback);
        body = new Body();
        body.device_id = deviceId;
        body.channel = channel;
        body.action = recordAction.getAction();
    }

    static class Body {
        String device_id;
        int channel;
        int action;
    }
}
