/*
 * Reports the outcome code of a brightness change and the brightness that came back, tagged with
 * iotRunCmd.
 */
package com.velravik.video.sdk.platform.device.smartlight.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;

public class ControlBrightnessResult extends PlatformResult {

    private int cmdResult;
    private int brightness;

    /**
     * Leaves cmdResult and brightness at 0; getCmdResult then maps code 0.
     */
    public ControlBrightnessResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ControlBrightnessResult(int requestId, int cmdResult, int brightness) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.brightness = brightness;
    }

    /**
     * Maps the stored int through CmdResult.getCmdResult on each call.
     */
    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public int getBrightness() {
        return brightness;
    }
}
