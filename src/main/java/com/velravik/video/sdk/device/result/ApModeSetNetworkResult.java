/*
 * Result tagged apModeSetNetwork, holding just the request id and the command.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class ApModeSetNetworkResult extends DeviceResult {

    public ApModeSetNetworkResult(int requestId) {
        super(requestId, DeviceCmd.apModeSetNetwork);
    }
}
