/*
 * Result for the recordStop command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class RecordStopResult extends DeviceResult {

    public RecordStopResult(int requestId) {
        super(requestId, DeviceCmd.recordStop);
    }
}
