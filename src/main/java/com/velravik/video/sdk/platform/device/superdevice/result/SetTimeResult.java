/*
 * Holds the reply to an iotRunCmd call for the device time: a raw result code, mapped to CmdResult
 * when read, and the time as an int rather than the long ObtainTimeResult uses.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;

public class SetTimeResult extends PlatformResult {

    private int cmdResult;
    private int time;

    /**
     * Both fields stay 0 here.
     */
    public SetTimeResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public SetTimeResult(int requestId, int cmdResult, int time) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.time = time;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public int getTime() {
        return time;
    }
}
