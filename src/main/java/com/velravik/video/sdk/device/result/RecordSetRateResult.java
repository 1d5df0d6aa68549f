/*
 * Result for the recordSetRate command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class RecordSetRateResult extends DeviceResult {

    public RecordSetRateResult(int requestId) {
        super(requestId, DeviceCmd.recordSetRate);
    }
}
