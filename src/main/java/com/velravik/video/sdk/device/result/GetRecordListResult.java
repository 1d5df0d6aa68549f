/*
 * Holds the record list returned for a getRecordList command, with its request id. The list stays
 * null, not empty, when the request-id-only constructor is used.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.RecordInfo;

import java.util.List;

public class GetRecordListResult extends DeviceResult {

    private List<RecordInfo> recordInfo;

    public GetRecordListResult(int requestId) {
        super(requestId, DeviceCmd.getRecordList);
    }

    public GetRecordListResult(int requestId, List<RecordInfo> recordInfo) {
        super(requestId, DeviceCmd.getRecordList);
        this.recordInfo = recordInfo;
    }

    public List<RecordInfo> getRecordInfo() {
        return recordInfo;
    }
}
