/*
 * Result for the setTimeInfo command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetTimeInfoResult extends DeviceResult {

    public SetTimeInfoResult(int requestId) {
        super(requestId, DeviceCmd.setTimeInfo);
    }
}
