/*
 * Result for the stopTalkBack command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class StopTalkBackResult extends DeviceResult {

    public StopTalkBackResult(int requestId) {
        super(requestId, DeviceCmd.stopTalkBack);
    }
}
