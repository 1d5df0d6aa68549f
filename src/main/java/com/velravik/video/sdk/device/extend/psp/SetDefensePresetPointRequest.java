package com.velravik.video.sdk.device.extend.psp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

/**
 * Makes the preset point at index the one the camera returns to when armed.
 */
public class SetDefensePresetPointRequest extends DeviceExtendJsonRequest {

    private Body body;

    public SetDefensePresetPointRequest(int callback, int channel, int index) {
        super("SetDefensePresetPoint", callback);
        body = new Body();
        body.channel = channel;
        body.index = index;
    }

    static class Body {
        int channel;
        int index;
    }
}
