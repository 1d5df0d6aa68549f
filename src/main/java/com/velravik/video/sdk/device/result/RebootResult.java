/*
 * Result for the reboot command, carrying only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class RebootResult extends DeviceResult {

    public RebootResult(int requestId) {
        super(requestId, DeviceCmd.reboot);
    }
}
