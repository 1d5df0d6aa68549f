/*
 * Holds the reply to an iotRunCmd call for a time zone: a raw result code, mapped to CmdResult
 * when read, and the time zone as the plain int that ObtainTimeZoneResult also returns.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;

public class SetTimeZoneResult extends PlatformResult {

    private int cmdResult;
    private int timeZone;

    /**
     * Both fields stay 0 here.
     */
    public SetTimeZoneResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public SetTimeZoneResult(int requestId, int cmdResult, int timeZone) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.timeZone = timeZone;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public int getTimeZone() {
        return timeZone;
    }
}
