/*
 * Holds the reply to an iotRunCmd call for the temperature unit: the raw result code and the unit
 * as ints, converted to CmdResult and TemperatureUnit by lookups each time a getter runs, while
 * the stored ints never change.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.TemperatureUnit;

public class ControlTemperatureUnitResult extends PlatformResult {

    private int cmdResult;
    private int temperatureUnit;

    /**
     * Both fields stay 0, which the getters still pass to their lookups.
     */
    public ControlTemperatureUnitResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ControlTemperatureUnitResult(int requestId, int cmdResult, int temperatureUnit) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.temperatureUnit = temperatureUnit;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public TemperatureUnit getTemperatureUnit() {
        return TemperatureUnit.getTemperatureUnit(temperatureUnit);
    }
}
