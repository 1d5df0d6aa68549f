/*
 * Holds the record plans returned for a getRecordPlan command, with its request id. The list stays
 * null, not empty, when the request-id-only constructor is used.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.RecordPlan;

import java.util.List;

public class GetRecordPlanResult extends DeviceResult {

    private List<RecordPlan> recordPlan;

    public GetRecordPlanResult(int requestId) {
        super(requestId, DeviceCmd.getRecordPlan);
    }

    public GetRecordPlanResult(int requestId, List<RecordPlan> recordPlan) {
        super(requestId, DeviceCmd.getRecordPlan);
        this.recordPlan = recordPlan;
    }

    public List<RecordPlan> getRecordPlan() {
        return recordPlan;
    }
}
