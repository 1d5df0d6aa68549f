/*
 * Holds the reply to an iotRunCmd call for the screen display: the raw result code and the display
 * setting as ints, converted to CmdResult and ScreenDisplay by lookups each time a getter runs.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.ScreenDisplay;

public class ControlScreenDisplayResult extends PlatformResult {

    private int cmdResult;
    private int screenDisplay;

    /**
     * Both fields stay 0, so what the getters return here depends only on what those lookups give
     * for 0.
     */
    public ControlScreenDisplayResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ControlScreenDisplayResult(int requestId, int cmdResult, int screenDisplay) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.screenDisplay = screenDisplay;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public ScreenDisplay getScreenDisplay() {
        return ScreenDisplay.getScreenDisplay(screenDisplay);
    }
}
