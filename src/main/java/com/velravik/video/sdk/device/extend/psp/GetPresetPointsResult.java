package com.velravik.video.sdk.device.extend.psp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

import java.util.List;

public class GetPresetPointsResult extends DeviceExtendJsonResult {

    /**
     * Each getter throws NullPointerException while body is null, as when the device sent none.
     */
    private Body body;

    public List<PresetPoint> getPresetPoints() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return body.preset_points;
    }

    static class Body {
        List<PresetPoint> preset_points;
    }
}
