package com.velravik.video.sdk.device.extend.dv;

import com.velravik.video.sdk.device.extend.DeviceExtendJsonResult;

/**
 * The path on the device's card of the picture taken.
 */
public class DvSnapshotResult extends DeviceExtendJsonResult {

    /**
     * Each getter throws NullPointerException while body is null, as when the device sent none.
     */
    private Body body;

    public String getFilePath() {
        if (body == null) {
            throw new NullPointerException("body is null");
        }
        return body.file_path;
    }

    static class Body {
        String file_path;
    }
}
