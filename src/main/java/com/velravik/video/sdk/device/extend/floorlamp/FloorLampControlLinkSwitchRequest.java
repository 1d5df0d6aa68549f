/*
 * Builds a ControlLinkSwitch command that sets the link switch of one channel on the device
 * deviceId to the given state.
 */
package com.velravik.video.sdk.device.extend.floorlamp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class FloorLampControlLinkSwitchRequest extends DeviceExtendJsonRequest {

    private Body body;

    public FloorLampControlLinkSwitchRequest(int callback, String deviceId, int channel, LinkSwitchState state) {
        super("ControlLinkSwitch", callback);
        body = new Body();
        body.device_id = deviceId;
        body.channel = channel;
        // The enum is sent as its int from getStateValue, so a null state throws
        // NullPointerException while the request is being built.
        body.state = state.getStateValue();
    }

    static class Body {
        String device_id;
        int channel;
        int state;
    }
}
