/*
 * Wraps the MotionDetectInfo answered to a ringGetMotionDetect command, with its request id.
 * getMotionDetectInfo returns null when the result was built from the request id alone.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.MotionDetectInfo;

public class RingGetMotionDetectResult extends DeviceResult {

    private MotionDetectInfo motionDetectInfo;

    public RingGetMotionDetectResult(int requestId) {
        super(requestId, DeviceCmd.ringGetMotionDetect);
    }

    public RingGetMotionDetectResult(int requestId, MotionDetectInfo motionDetectInfo) {
        super(requestId, DeviceCmd.ringGetMotionDetect);
        this.motionDetectInfo = motionDetectInfo;
    }

    public MotionDetectInfo getMotionDetectInfo() {
        return motionDetectInfo;
    }
}
