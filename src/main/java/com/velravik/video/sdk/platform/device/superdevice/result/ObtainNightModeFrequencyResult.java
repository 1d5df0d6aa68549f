/*
 * Holds a frequency read through getDeviceReportData, returned as the same raw int it was built
 * with.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainNightModeFrequencyResult extends PlatformResult {

    private int frequency;

    /**
     * frequency stays 0, so a result built this way cannot be told from a real reading of 0.
     */
    public ObtainNightModeFrequencyResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainNightModeFrequencyResult(int requestId, int frequency) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.frequency = frequency;
    }

    public int getFrequency() {
        return frequency;
    }
}
