/*
 * Builds a GetPresetPointImage command for the picture of preset point index on channel; unlike
 * the DV and floor lamp requests, it sends no device id.
 */
package com.velravik.video.sdk.device.extend.psp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

public class GetPresetPointImageRequest extends DeviceExtendJsonRequest {

    private Body body;

    public GetPresetPointImageRequest(int callback, int channel, int index) {
        super("GetPresetPointImage", callback);
        body = new Body();
        body.channel = channel;
        body.index = index;
    }

    static class Body {
        int channel;
        int index;
    }
}
