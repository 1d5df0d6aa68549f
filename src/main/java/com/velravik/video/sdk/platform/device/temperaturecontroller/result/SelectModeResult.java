/*
 * Holds the reply to a mode selection command sent as iotRunCmd. Both the command outcome and the
 * mode are raw integer codes, turned into CmdResult and Mode only when the getters run, so invalid
 * codes surface at read time.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.Mode;

public class SelectModeResult extends PlatformResult {

    private int cmdResult;
    private int mode;

    /**
     * With only the request id, both codes stay 0, so each getter looks up code 0.
     */
    public SelectModeResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public SelectModeResult(int requestId, int cmdResult, int mode) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.mode = mode;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public Mode getMode() {
        return Mode.getMode(mode);
    }
}
