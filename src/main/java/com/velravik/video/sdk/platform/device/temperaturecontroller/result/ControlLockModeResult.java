/*
 * Holds the reply to an iotRunCmd call for the lock mode: the raw result code and the lock mode as
 * ints, converted to CmdResult and LockMode by lookups each time a getter runs.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.LockMode;

public class ControlLockModeResult extends PlatformResult {

    private int cmdResult;
    private int lockMode;

    /**
     * Both fields stay 0, which the getters still pass to their lookups.
     */
    public ControlLockModeResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ControlLockModeResult(int requestId, int cmdResult, int lockMode) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.lockMode = lockMode;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public LockMode getLockMode() {
        return LockMode.getLockMode(lockMode);
    }
}
