/*
 * Result for the setColorInfo command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetColorInfoResult extends DeviceResult {

    public SetColorInfoResult(int requestId) {
        super(requestId, DeviceCmd.setColorInfo);
    }
}
