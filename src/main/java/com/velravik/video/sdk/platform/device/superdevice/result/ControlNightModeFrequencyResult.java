/*
 * Holds the reply to an iotRunCmd call that carries a frequency: the raw result code and the
 * frequency, both kept as plain ints, with only the code turned into a CmdResult, and only when it
 * is read.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;

public class ControlNightModeFrequencyResult extends PlatformResult {

    private int cmdResult;
    private int frequency;

    /**
     * Leaves cmdResult and frequency at 0.
     */
    public ControlNightModeFrequencyResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ControlNightModeFrequencyResult(int requestId, int cmdResult, int frequency) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.frequency = frequency;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public int getFrequency() {
        return frequency;
    }
}
