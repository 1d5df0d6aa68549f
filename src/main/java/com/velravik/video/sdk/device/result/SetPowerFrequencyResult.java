/*
 * Result for the setPowerFrequency command; it carries only the request id.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;

public class SetPowerFrequencyResult extends DeviceResult {

    public SetPowerFrequencyResult(int requestId) {
        super(requestId, DeviceCmd.setPowerFrequency);
    }
}
