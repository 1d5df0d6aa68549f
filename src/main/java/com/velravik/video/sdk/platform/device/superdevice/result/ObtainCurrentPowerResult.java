/*
 * Holds a current power value read through getDeviceReportData, handed back as the raw int the
 * caller gives, with no unit or scaling applied here.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainCurrentPowerResult extends PlatformResult {

    private int currentPower;

    /**
     * currentPower stays 0 here.
     */
    public ObtainCurrentPowerResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainCurrentPowerResult(int requestId, int currentPower) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.currentPower = currentPower;
    }

    public int getCurrentPower() {
        return currentPower;
    }
}
