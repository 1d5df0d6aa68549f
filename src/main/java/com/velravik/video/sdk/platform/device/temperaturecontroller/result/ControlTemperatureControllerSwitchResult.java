/*
 * Holds the reply to an iotRunCmd call that switches the controller: the raw result code and
 * switch state as ints, converted on each read, the state through the same Switch lookup
 * ObtainSmartSwitchStateResult uses for each panel bit.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;
import com.velravik.video.sdk.platform.device.superdevice.constant.Switch;

public class ControlTemperatureControllerSwitchResult extends PlatformResult {

    private int cmdResult;
    private int controllerSwitch;

    /**
     * Both fields stay 0 here.
     */
    public ControlTemperatureControllerSwitchResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ControlTemperatureControllerSwitchResult(int requestId, int cmdResult, int controllerSwitch) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.controllerSwitch = controllerSwitch;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public Switch getControllerSwitch() {
        return Switch.getSwitch(controllerSwitch);
    }
}
