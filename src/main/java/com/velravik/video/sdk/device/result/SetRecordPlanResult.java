/*
 * Result for the setRecordPlan command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetRecordPlanResult extends DeviceResult {

    public SetRecordPlanResult(int requestId) {
        super(requestId, DeviceCmd.setRecordPlan);
    }
}
