/*
 * Carries the air quality a device reports in reply to a getDeviceReportData request, stored
 * directly as an AirQuality value rather than as a raw code.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.AirQuality;

public class ObtainAirQualiteResult extends PlatformResult {

    private AirQuality airQuality;

    /**
     * This form leaves airQuality null, so getAirQuality returns null on instances built this way.
     */
    public ObtainAirQualiteResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainAirQualiteResult(int requestId, AirQuality airQuality) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.airQuality = airQuality;
    }

    public AirQuality getAirQuality() {
        return airQuality;
    }
}
