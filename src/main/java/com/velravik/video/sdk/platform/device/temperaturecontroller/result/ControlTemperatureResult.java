/*
 * Holds the reply to an iotRunCmd call that sets a temperature: a raw result code, mapped to
 * CmdResult when read, and the temperature as a double returned as given.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;

public class ControlTemperatureResult extends PlatformResult {

    private int cmdResult;
    private double temperature;

    /**
     * Both fields stay 0 here.
     */
    public ControlTemperatureResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    /**
     * No range is checked on the temperature.
     */
    public ControlTemperatureResult(int requestId, int cmdResult, double temperature) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.temperature = temperature;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public double getTemperature() {
        return temperature;
    }
}
