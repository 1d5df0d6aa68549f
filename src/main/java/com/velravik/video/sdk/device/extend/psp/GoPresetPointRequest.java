/*
 * Builds a GoPresetPoint command that sends the camera on channel to the position saved under
 * index; it carries no device id.
 */
package com.velravik.video.sdk.device.extend.psp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class GoPresetPointRequest extends DeviceExtendJsonRequest {

    private Body body;

    public GoPresetPointRequest(int callback, int channel, int index) {
        super("GoPresetPoint", callback);
        body = new Body();
        body.channel = channel;
        body.index = index;
    }

    static class Body {
        int channel;
        int index;
    }
}
