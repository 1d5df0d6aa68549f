/*
 * Carries the temperature unit reported by getDeviceReportData as a raw integer code, turned into
 * a TemperatureUnit through TemperatureUnit.getTemperatureUnit each time it is read.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.TemperatureUnit;

public class ObtainTemperatureUnitResult extends PlatformResult {

    private int temperatureUnit;

    /**
     * temperatureUnit stays 0 here, so getTemperatureUnit looks up code 0 through the same lookup.
     */
    public ObtainTemperatureUnitResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainTemperatureUnitResult(int requestId, int temperatureUnit) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.temperatureUnit = temperatureUnit;
    }

    public TemperatureUnit getTemperatureUnit() {
        return TemperatureUnit.getTemperatureUnit(temperatureUnit);
    }
}
