/*
 * Holds a smart light's brightness read from reported data, tagged with getDeviceReportData.
 */
package com.velravik.video.sdk.platform.device.smartlight.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

public class ObtainBrightnessResult extends PlatformResult {

    private int brightness;

    /**
     * Brightness stays 0 here, the same value as a real reading of zero.
     */
    public ObtainBrightnessResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainBrightnessResult(int requestId, int brightness) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.brightness = brightness;
    }

    public int getBrightness() {
        return brightness;
    }
}
