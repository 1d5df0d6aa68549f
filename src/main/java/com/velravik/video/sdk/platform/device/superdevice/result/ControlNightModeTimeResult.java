/*
 * Holds the reply to an iotRunCmd call that carries a night mode time span: the raw result code
 * plus start and end times as ints, with only the code mapped to CmdResult when read.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;

public class ControlNightModeTimeResult extends PlatformResult {

    private int cmdResult;
    private int startTime;
    private int endTime;

    public ControlNightModeTimeResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    /**
     * Stores the times as given; nothing checks that start comes before end or that either is in
     * range.
     */
    public ControlNightModeTimeResult(int requestId, int cmdResult, int startTime, int endTime) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
