/*
 * Holds a temperature reading for a request, tagged with iotRunCmd.
 */
package com.velravik.video.sdk.platform.device.senser;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainSenserTemperatureResult extends PlatformResult {

    private double temperature;

    /**
     * Leaves temperature at 0.0, so a zero from getTemperature may mean that no reading was set.
     */
    public ObtainSenserTemperatureResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ObtainSenserTemperatureResult(int requestId, double temperature) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.temperature = temperature;
    }

    public double getTemperature() {
        return temperature;
    }
}
