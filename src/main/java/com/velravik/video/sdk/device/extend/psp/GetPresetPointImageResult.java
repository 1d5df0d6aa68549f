package com.velravik.video.sdk.device.extend.psp;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

/**
 * The picture a preset point was saved with, as the device sends it (Base64 JPEG).
 */
public class GetPresetPointImageResult extends DeviceExtendJsonResult {

    /**
     * Each getter throws NullPointerException while body is null, as when the device sent none.
     */
    private Body body;

    public int getIndex() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return body.index;
    }

    public String getImage() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return body.image;
    }

    static class Body {
        int index;
        String image;
    }
}
