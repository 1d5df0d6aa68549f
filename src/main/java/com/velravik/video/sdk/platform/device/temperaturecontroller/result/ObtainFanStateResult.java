/*
 * Carries the fan state reported by getDeviceReportData as a raw integer code, turned into a
 * FanState through FanState.getFanState each time it is read.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.FanState;

public class ObtainFanStateResult extends PlatformResult {

    private int fanState;

    /**
     * fanState stays 0 here, so getFanState looks up code 0.
     */
    public ObtainFanStateResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainFanStateResult(int requestId, int fanState) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.fanState = fanState;
    }

    public FanState getFanState() {
        return FanState.getFanState(fanState);
    }
}
