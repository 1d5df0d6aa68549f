/*
 * Wraps the MotionDetectPlan answered to a ringGetMotionDetectTimePlan command, with its request
 * id. getMotionDetectPlan returns null when the result was built from the request id alone.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.MotionDetectPlan;

public class RingGetMotionDetectTimePlanResult extends DeviceResult {

    private MotionDetectPlan motionDetectPlan;

    public RingGetMotionDetectTimePlanResult(int requestId) {
        super(requestId, DeviceCmd.ringGetMotionDetectTimePlan);
    }

    public RingGetMotionDetectTimePlanResult(int requestId, MotionDetectPlan motionDetectPlan) {
        super(requestId, DeviceCmd.ringGetMotionDetectTimePlan);
        this.motionDetectPlan = motionDetectPlan;
    }

    public MotionDetectPlan getMotionDetectPlan() {
        return motionDetectPlan;
    }
}
