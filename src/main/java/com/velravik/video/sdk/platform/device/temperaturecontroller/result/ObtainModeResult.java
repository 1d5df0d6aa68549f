/*
 * Carries the operating mode reported by getDeviceReportData as a raw integer code, turned into a
 * Mode through Mode.getMode on every read.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.Mode;

public class ObtainModeResult extends PlatformResult {

    private int mode;

    /**
     * mode stays 0 here, so getMode looks up code 0.
     */
    public ObtainModeResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainModeResult(int requestId, int mode) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.mode = mode;
    }

    public Mode getMode() {
        return Mode.getMode(mode);
    }
}
