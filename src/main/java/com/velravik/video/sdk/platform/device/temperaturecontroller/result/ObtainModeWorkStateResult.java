/*
 * Carries the mode work state reported by getDeviceReportData; unlike most sibling results it
 * hands back the raw integer with no enum lookup.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainModeWorkStateResult extends PlatformResult {

    private int modeWorkState;

    /**
     * modeWorkState stays 0 when only the request id is given.
     */
    public ObtainModeWorkStateResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainModeWorkStateResult(int requestId, int modeWorkState) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.modeWorkState = modeWorkState;
    }

    public int getModeWorkState() {
        return modeWorkState;
    }
}
