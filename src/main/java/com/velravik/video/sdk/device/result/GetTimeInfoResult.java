/*
 * Wraps the TimeInfo answered to a getTimeInfo command, with its request id. getTimeInfo returns
 * null when only the request id was given.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.entity.TimeInfo;

public class GetTimeInfoResult extends DeviceResult {

    private TimeInfo timeInfo;

    public GetTimeInfoResult(int requestId) {
        super(requestId, DeviceCmd.getTimeInfo);
    }

    public GetTimeInfoResult(int requestId, TimeInfo timeInfo) {
        super(requestId, DeviceCmd.getTimeInfo);
        this.timeInfo = timeInfo;
    }

    public TimeInfo getTimeInfo() {
        return timeInfo;
    }
}
