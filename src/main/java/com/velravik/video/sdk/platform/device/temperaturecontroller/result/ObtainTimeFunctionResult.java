/*
 * Carries the timer value reported in reply to a getDeviceReportData request as a plain int,
 * returned unchanged.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainTimeFunctionResult extends PlatformResult {

    private int time;

    /**
     * time stays 0 when only the request id is given.
     */
    public ObtainTimeFunctionResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainTimeFunctionResult(int requestId, int time) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
