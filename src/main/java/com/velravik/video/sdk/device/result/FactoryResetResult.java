/*
 * Outcome of a factory reset request; it holds only the request id and the command.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class FactoryResetResult extends DeviceResult {

    public FactoryResetResult(int requestId) {
        super(requestId, DeviceCmd.factoryReset);
    }
}
