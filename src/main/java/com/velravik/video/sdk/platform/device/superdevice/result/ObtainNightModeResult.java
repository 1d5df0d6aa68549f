/*
 * Holds a night mode read through getDeviceReportData as a raw int; getNightMode converts it to a
 * NightMode on each call rather than once at construction.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.NightMode;

public class ObtainNightModeResult extends PlatformResult {

    private int nightMode;

    /**
     * nightMode stays 0 here, which getNightMode still passes to the lookup.
     */
    public ObtainNightModeResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainNightModeResult(int requestId, int nightMode) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.nightMode = nightMode;
    }

    public NightMode getNightMode() {
        return NightMode.getNightMode(nightMode);
    }
}
