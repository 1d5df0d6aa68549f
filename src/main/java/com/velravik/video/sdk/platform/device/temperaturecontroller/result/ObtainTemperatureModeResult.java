/*
 * Carries the temperature mode reported by getDeviceReportData as a raw integer code, turned into
 * a TemperatureMode through TemperatureMode.getTemperatureMode each time it is read.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.TemperatureMode;

public class ObtainTemperatureModeResult extends PlatformResult {

    private int temperatureMode;

    /**
     * temperatureMode stays 0 here, so getTemperatureMode looks up code 0 through the same lookup.
     */
    public ObtainTemperatureModeResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainTemperatureModeResult(int requestId, int temperatureMode) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.temperatureMode = temperatureMode;
    }

    public TemperatureMode getTemperatureMode() {
        return TemperatureMode.getTemperatureMode(temperatureMode);
    }
}
