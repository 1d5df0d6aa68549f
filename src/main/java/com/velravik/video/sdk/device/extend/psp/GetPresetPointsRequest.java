/*
 * Builds a GetPresetPoints command that asks for the preset points of one channel; the body holds
 * only the channel number.
 */
package com.velravik.video.sdk.device.extend.psp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class GetPresetPointsRequest extends DeviceExtendJsonRequest {

    private Body body;

    public GetPresetPointsRequest(int callback, int channel) {
        super("GetPresetPoints", callback);
        body = new Body();
        body.channel = channel;
    }

    static class Body {
        int channel;
    }
}
