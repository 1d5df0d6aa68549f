/*
 * Result for the setNetInfo command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetNetInfoResult extends DeviceResult {

    public SetNetInfoResult(int requestId) {
        super(requestId, DeviceCmd.setNetInfo);
    }
}
