/*
 * Holds the reply to an iotRunCmd call for the auto mode temperature range: a raw result code,
 * mapped to CmdResult when read, and low and high temperatures kept as doubles so fractional
 * values survive.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;

public class ControlAutoModeTemperatureResult extends PlatformResult {

    private int cmdResult;
    private double lowTemperature;
    private double highTemperature;

    /**
     * All three fields stay 0 here.
     */
    public ControlAutoModeTemperatureResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    /**
     * Stores both bounds as given; nothing checks that low is not above high.
     */
    public ControlAutoModeTemperatureResult(int requestId, int cmdResult, double lowTemperature, double highTemperature) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.lowTemperature = lowTemperature;
        this.highTemperature = highTemperature;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public double getLowTemperature() {
        return lowTemperature;
    }

    public double getHighTemperature() {
        return highTemperature;
    }
}
