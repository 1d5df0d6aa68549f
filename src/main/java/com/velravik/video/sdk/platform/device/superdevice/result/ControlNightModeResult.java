/*
 * Holds the reply to an iotRunCmd call that carries a night mode: the raw result code and the mode
 * as ints, each turned into its enum by a lookup on every getter call, while the stored ints never
 * change.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;
import com.velravik.video.sdk.platform.device.superdevice.constant.NightMode;

public class ControlNightModeResult extends PlatformResult {

    private int cmdResult;
    private int nightMode;

    /**
     * Leaves cmdResult and nightMode at 0, which the getters still pass to their lookups.
     */
    public ControlNightModeResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ControlNightModeResult(int requestId, int cmdResult, int nightMode) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.nightMode = nightMode;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public NightMode getNightMode() {
        return NightMode.getNightMode(nightMode);
    }
}
