/*
 * Result for the ringSetMotionDetectTimePlan command; it carries only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class RingSetMotionDetectTimePlanResult extends DeviceResult {

    public RingSetMotionDetectTimePlanResult(int requestId) {
        super(requestId, DeviceCmd.ringSetMotionDetectTimePlan);
    }
}
