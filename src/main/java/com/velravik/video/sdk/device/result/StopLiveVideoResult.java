/*
 * Result for the stopLiveVideo command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class StopLiveVideoResult extends DeviceResult {

    public StopLiveVideoResult(int requestId) {
        super(requestId, DeviceCmd.stopLiveVideo);
    }
}
