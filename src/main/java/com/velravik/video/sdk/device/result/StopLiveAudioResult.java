/*
 * Result for the stopLiveAudio command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class StopLiveAudioResult extends DeviceResult {

    public StopLiveAudioResult(int requestId) {
        super(requestId, DeviceCmd.stopLiveAudio);
    }
}
