/*
 * Holds an available time read through getDeviceReportData, returned as the raw int it was built
 * with; no unit is applied here.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainPowerAvailableTimeResult extends PlatformResult {

    private int availableTime;

    /**
     * availableTime stays 0 here.
     */
    public ObtainPowerAvailableTimeResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainPowerAvailableTimeResult(int requestId, int availableTime) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.availableTime = availableTime;
    }

    public int getAvailableTime() {
        return availableTime;
    }
}
