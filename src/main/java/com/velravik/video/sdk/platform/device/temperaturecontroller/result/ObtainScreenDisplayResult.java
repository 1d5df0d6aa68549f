/*
 * Carries the screen display setting reported by getDeviceReportData as a raw integer code, turned
 * into a ScreenDisplay through ScreenDisplay.getScreenDisplay each time it is read.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.ScreenDisplay;

public class ObtainScreenDisplayResult extends PlatformResult {

    private int screenDisplay;

    /**
     * screenDisplay stays 0 here, so getScreenDisplay looks up code 0.
     */
    public ObtainScreenDisplayResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainScreenDisplayResult(int requestId, int screenDisplay) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.screenDisplay = screenDisplay;
    }

    public ScreenDisplay getScreenDisplay() {
        return ScreenDisplay.getScreenDisplay(screenDisplay);
    }
}
