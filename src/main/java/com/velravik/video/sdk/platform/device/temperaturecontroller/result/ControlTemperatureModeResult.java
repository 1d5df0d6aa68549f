/*
 * Holds the reply to an iotRunCmd call for the temperature mode: the raw result code and the mode
 * as ints, converted to CmdResult and TemperatureMode by lookups each time a getter runs, while
 * the stored ints never change.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.TemperatureMode;

public class ControlTemperatureModeResult extends PlatformResult {

    private int cmdResult;
    private int temperatureMode;

    /**
     * Both fields stay 0, which the getters still pass to their lookups.
     */
    public ControlTemperatureModeResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ControlTemperatureModeResult(int requestId, int cmdResult, int temperatureMode) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.temperatureMode = temperatureMode;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public TemperatureMode getTemperatureMode() {
        return TemperatureMode.getTemperatureMode(temperatureMode);
    }
}
