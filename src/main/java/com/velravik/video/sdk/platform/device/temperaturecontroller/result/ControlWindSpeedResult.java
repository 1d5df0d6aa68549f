/*
 * Holds the reply to a wind speed control command, tagged with its request id and the iotRunCmd
 * command. The command outcome and the reported speed are kept as raw integer codes and become
 * CmdResult and WindSpeed values only when read.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.WindSpeed;

public class ControlWindSpeedResult extends PlatformResult {

    private int cmdResult;
    private int windSpeed;

    /**
     * With only the request id, both codes stay 0, so each getter looks up code 0.
     */
    public ControlWindSpeedResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ControlWindSpeedResult(int requestId, int cmdResult, int windSpeed) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.windSpeed = windSpeed;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public WindSpeed getWindSpeed() {
        return WindSpeed.getWindSpeed(windSpeed);
    }
}
