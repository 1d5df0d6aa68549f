/*
 * Builds an ObtainLinkSwitchState command that asks the device deviceId for the link switch state
 * of one channel, sending only the id and channel.
 */
package com.velravik.video.sdk.device.extend.floorlamp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class FloorLampObtainLinkSwitchStateRequest extends DeviceExtendJsonRequest {

    private Body body;

    public FloorLampObtainLinkSwitchStateRequest(int callback, String deviceId, int channel) {
        super("ObtainLinkSwitchState", callback);
        body = new Body();
        body.device_id = deviceId;
        body.channel = channel;
    }

    static class Body {
        String device_id;
        int channel;
    }
}
