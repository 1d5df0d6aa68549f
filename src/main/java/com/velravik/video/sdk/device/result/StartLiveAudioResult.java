/*
 * Result for a startLiveAudio command, optionally carrying the operating user id. That id stays
 * null when the request-id-only constructor is used.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class StartLiveAudioResult extends DeviceResult {

    private String operatingUserId;

    public StartLiveAudioResult(int requestId) {
        super(requestId, DeviceCmd.startLiveAudio);
    }

    public StartLiveAudioResult(int requestId, String operatingUserId) {
        super(requestId, DeviceCmd.startLiveAudio);
        this.operatingUserId = operatingUserId;
    }

    public String getOperatingUserId() {
        return operatingUserId;
    }
}
