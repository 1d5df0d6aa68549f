/*
 * Carries the indoor temperature reported in reply to a getDeviceReportData request, kept as a
 * double and returned unchanged.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainIndoorTemperatureResult extends PlatformResult {

    private double temperature;

    /**
     * temperature stays 0.0 when only the request id is given.
     */
    public ObtainIndoorTemperatureResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainIndoorTemperatureResult(int requestId, double temperature) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.temperature = temperature;
    }

    public double getTemperature() {
        return temperature;
    }
}
