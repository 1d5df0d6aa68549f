/*
 * Result tagged apModeSetNetworkBroadcast that holds only the request id and the command kept by
 * DeviceResult.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class ApModeSetNetworkBroadcastResult extends DeviceResult {

    public ApModeSetNetworkBroadcastResult(int requestId) {
        super(requestId, DeviceCmd.apModeSetNetworkBroadcast);
    }
}
