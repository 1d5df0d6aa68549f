/*
 * Result for a startTalkBack command, optionally carrying the operating user id. That id is null
 * when only the request id was given.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class StartTalkBackResult extends DeviceResult {

    private String operatingUserId;

    public StartTalkBackResult(int requestId) {
        super(requestId, DeviceCmd.startTalkBack);
    }

    public StartTalkBackResult(int requestId, String operatingUserId) {
        super(requestId, DeviceCmd.startTalkBack);
        this.operatingUserId = operatingUserId;
    }

    public String getOperatingUserId() {
        return operatingUserId;
    }
}
