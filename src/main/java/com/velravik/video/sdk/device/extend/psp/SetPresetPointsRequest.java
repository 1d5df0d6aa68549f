/*
 * Builds a SetPresetPoints command that sends the whole preset point list of one channel, each
 * entry an index and a name.
 */
package com.velravik.video.sdk.device.extend.psp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonRequest;

import java.util.List;

public class SetPresetPointsRequest extends DeviceExtendJsonRequest {

    private Body body;

    public SetPresetPointsRequest(int callback, int channel, List<PresetPoint> presetPoints) {
        super("SetPresetPoints", callback);
        body = new Body();
        body.channel = channel;
        // The caller's list is kept by reference, not copied, so later changes to it show up in
        // this request.
        body.preset_points = presetPoints;
    }

    static class Body {
        int channel;
        List<PresetPoint> preset_points;
    }
}
