/*
 * Outcome of a connect request, holding just the request id and DeviceCmd.connect.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class ConnectResult extends DeviceResult {

    public ConnectResult(int requestId) {
        super(requestId, DeviceCmd.connect);
    }
}
