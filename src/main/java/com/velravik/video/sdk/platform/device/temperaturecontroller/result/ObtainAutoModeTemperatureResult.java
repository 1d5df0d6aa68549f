/*
 * Carries the high and low auto mode temperatures reported in reply to a getDeviceReportData
 * request, both stored as doubles and returned unchanged.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainAutoModeTemperatureResult extends PlatformResult {

    private double highTemperature;
    private double lowTemperature;

    /**
     * Both temperatures stay 0.0 here.
     */
    public ObtainAutoModeTemperatureResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    /**
     * The order is high then low; swapping them at a call site still compiles because both
     * parameters are double.
     */
    public ObtainAutoModeTemperatureResult(int requestId, double highTemperature, double lowTemperature) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.highTemperature = highTemperature;
        this.lowTemperature = lowTemperature;
    }

    public double getHighTemperature() {
        return highTemperature;
    }

    public double getLowTemperature() {
        return lowTemperature;
    }
}
