/*
 * Carries the power value an air conditioner reports in reply to a getDeviceReportData request,
 * matched by request id and returned exactly as stored.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainAirConditionPowerResult extends PlatformResult {

    private int power;

    /**
     * With only the request id, power stays 0.
     */
    public ObtainAirConditionPowerResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainAirConditionPowerResult(int requestId, int power) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.power = power;
    }

    public int getPower() {
        return power;
    }
}
