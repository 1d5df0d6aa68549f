/*
 * Carries the reply to a getPowerFrequency command, tagged with that command and the caller's
 * request id. The frequency stays null when the result is built with the request-id-only
 * constructor.
 */
package com.velravik.video.sdk.device.result;

import com.velravik.video.sdk.device.constant.DeviceCmd;
import com.velravik.video.sdk.device.constant.PowerFrequency;

public class GetPowerFrequencyResult extends DeviceResult {

    private PowerFrequency powerFrequency;

    public GetPowerFrequencyResult(int requestId) {
        super(requestId, DeviceCmd.getPowerFrequency);
    }

    public GetPowerFrequencyResult(int requestId, PowerFrequency powerFrequency) {
        super(requestId, DeviceCmd.getPowerFrequency);
        this.powerFrequency = powerFrequency;
    }

    public PowerFrequency getPowerFrequency() {
        return powerFrequency;
    }
}
