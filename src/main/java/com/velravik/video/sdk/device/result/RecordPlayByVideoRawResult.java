/*
 * Result for the recordPlayByVideoRaw command; it carries only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class RecordPlayByVideoRawResult extends DeviceResult {

    public RecordPlayByVideoRawResult(int requestId) {
        super(requestId, DeviceCmd.recordPlayByVideoRaw);
    }
}
