/*
 * Result for the recordAction command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class RecordActionResult extends DeviceResult {

    public RecordActionResult(int requestId) {
        super(requestId, DeviceCmd.recordAction);
    }
}
