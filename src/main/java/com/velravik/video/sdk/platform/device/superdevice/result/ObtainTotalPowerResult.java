/*
 * Holds a total power value read through getDeviceReportData, returned as the raw int it was built
 * with, with no unit or scaling applied.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainTotalPowerResult extends PlatformResult {

    private int totalPower;

    /**
     * totalPower stays 0 here.
     */
    public ObtainTotalPowerResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainTotalPowerResult(int requestId, int totalPower) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.totalPower = totalPower;
    }

    public int getTotalPower() {
        return totalPower;
    }
}
