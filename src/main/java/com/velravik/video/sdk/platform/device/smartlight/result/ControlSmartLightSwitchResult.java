/*
 * Reports the outcome code of switching a smart light and the switch state returned, tagged with
 * iotRunCmd.
 */
package com.velravik.video.sdk.platform.device.smartlight.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;
import com.velravik.video.sdk.platform.device.superdevice.constant.Switch;

public class ControlSmartLightSwitchResult extends PlatformResult {

    private int cmdResult;
    /**
     * Stored raw and turned into a Switch only in getLightSwitch, through Switch.getSwitch.
     */
    private int lightSwitch;

    /**
     * Both codes stay 0, and each getter passes 0 to its lookup.
     */
    public ControlSmartLightSwitchResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ControlSmartLightSwitchResult(int requestId, int cmdResult, int lightSwitch) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.lightSwitch = lightSwitch;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public Switch getLightSwitch() {
        return Switch.getSwitch(lightSwitch);
    }
}
