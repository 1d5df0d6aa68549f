/*
 * Result for the setOrientation command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetOrientationResult extends DeviceResult {

    public SetOrientationResult(int requestId) {
        super(requestId, DeviceCmd.setOrientation);
    }
}
