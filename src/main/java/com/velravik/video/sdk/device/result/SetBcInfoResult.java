/*
 * Result for the setBcInfo command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetBcInfoResult extends DeviceResult {

    public SetBcInfoResult(int requestId) {
        super(requestId, DeviceCmd.setBcInfo);
    }
}
