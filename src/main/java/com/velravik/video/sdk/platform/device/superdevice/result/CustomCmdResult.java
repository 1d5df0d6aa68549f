/*
 * Holds the reply to an iotRunCmd call: a raw result code, read as a CmdResult, and the reply's
 * arguments as a list of byte arrays.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;

import java.util.List;

public class CustomCmdResult extends PlatformResult {

    private int cmdResult;
    private List<byte[]> byteArgs;

    /**
     * byteArgs stays null here.
     */
    public CustomCmdResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show through getByteArgs.
     */
    public CustomCmdResult(int requestId, int cmdResult, List<byte[]> byteArgs) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.byteArgs = byteArgs;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public List<byte[]> getByteArgs() {
        return byteArgs;
    }
}
