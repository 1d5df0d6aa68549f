/*
 * Outcome of a destroy request, holding only the request id and DeviceCmd.destroy.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class DestroyResult extends DeviceResult {

    public DestroyResult(int requestId) {
        super(requestId, DeviceCmd.destroy);
    }
}
