/*
 * Carries the humidity reported in reply to a getDeviceReportData request, kept as a double and
 * returned unchanged.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainHumidityResult extends PlatformResult {

    private double humidity;

    /**
     * humidity stays 0.0 when only the request id is given.
     */
    public ObtainHumidityResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainHumidityResult(int requestId, double humidity) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.humidity = humidity;
    }

    public double getHumidity() {
        return humidity;
    }
}
