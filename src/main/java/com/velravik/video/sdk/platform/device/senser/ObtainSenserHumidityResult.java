/*
 * Holds a humidity reading for a request, tagged with iotRunCmd.
 */
package com.velravik.video.sdk.platform.device.senser;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainSenserHumidityResult extends PlatformResult {

    private double humidity;

    /**
     * Leaves humidity at 0.0, the same value a real reading of zero would give.
     */
    public ObtainSenserHumidityResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ObtainSenserHumidityResult(int requestId, double humidity) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.humidity = humidity;
    }

    public double getHumidity() {
        return humidity;
    }
}
