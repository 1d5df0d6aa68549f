/*
 * Result for the ringSetMotionDetect command; it carries only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class RingSetMotionDetectResult extends DeviceResult {

    public RingSetMotionDetectResult(int requestId) {
        super(requestId, DeviceCmd.ringSetMotionDetect);
    }
}
