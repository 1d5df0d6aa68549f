/*
 * Result for the recordPlayByRtsp command; it carries only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class RecordPlayByRtspResult extends DeviceResult {

    public RecordPlayByRtspResult(int requestId) {
        super(requestId, DeviceCmd.recordPlayByRtsp);
    }
}
