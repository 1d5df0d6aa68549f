/*
 * Carries the wind speed reported by getDeviceReportData as a raw integer code, turned into a
 * WindSpeed through the same WindSpeed.getWindSpeed lookup that the control result uses.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.WindSpeed;

public class ObtainWindSpeedResult extends PlatformResult {

    private int windSpeed;

    /**
     * windSpeed stays 0 here, so getWindSpeed looks up code 0.
     */
    public ObtainWindSpeedResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainWindSpeedResult(int requestId, int windSpeed) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.windSpeed = windSpeed;
    }

    public WindSpeed getWindSpeed() {
        return WindSpeed.getWindSpeed(windSpeed);
    }
}
