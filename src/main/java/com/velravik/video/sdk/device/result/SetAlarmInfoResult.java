/*
 * Result for the setAlarmInfo command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetAlarmInfoResult extends DeviceResult {

    public SetAlarmInfoResult(int requestId) {
        super(requestId, DeviceCmd.setAlarmInfo);
    }
}
