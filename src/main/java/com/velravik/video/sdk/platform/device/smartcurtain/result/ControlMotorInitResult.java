/*
 * Reports the outcome code of a curtain motor initialisation, tagged with iotRunCmd.
 */
package com.velravik.video.sdk.platform.device.smartcurtain.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;

public class ControlMotorInitResult extends PlatformResult {

    private int cmdResult;

    public ControlMotorInitResult(int requestId, int cmdResult) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
    }

    /**
     * The stored int is mapped through CmdResult.getCmdResult each time this is called.
     */
    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }
}
