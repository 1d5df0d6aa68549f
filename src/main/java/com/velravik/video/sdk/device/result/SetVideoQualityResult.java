/*
 * Result for the setVideoQuality command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetVideoQualityResult extends DeviceResult {

    public SetVideoQualityResult(int requestId) {
        super(requestId, DeviceCmd.setVideoQuality);
    }
}
