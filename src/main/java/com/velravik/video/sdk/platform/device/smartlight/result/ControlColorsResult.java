/*
 * Reports the outcome code of a colour change together with the colour switch and the red, green
 * and blue values returned, tagged with iotRunCmd.
 */
package com.velravik.video.sdk.platform.device.smartlight.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;

public class ControlColorsResult extends PlatformResult {

    private int cmdResult;
    /**
     * Kept as a plain int; unlike the light switch results, it is not turned into a Switch.
     */
    private int colorSwitch;
    private int red;
    private int green;
    private int blue;

    /**
     * Every field stays 0, so getCmdResult maps code 0 and each colour reads 0.
     */
    public ControlColorsResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ControlColorsResult(int requestId, int cmdResult, int colorSwitch, int red, int green, int blue) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.colorSwitch = colorSwitch;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public int getColorSwitch() {
        return colorSwitch;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }
}
