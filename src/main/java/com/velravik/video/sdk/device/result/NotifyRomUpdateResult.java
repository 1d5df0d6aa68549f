/*
 * Result for the notifyRomUpdate command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class NotifyRomUpdateResult extends DeviceResult {

    public NotifyRomUpdateResult(int requestId) {
        super(requestId, DeviceCmd.notifyRomUpdate);
    }
}
