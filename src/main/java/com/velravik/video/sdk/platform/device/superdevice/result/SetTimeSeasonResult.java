/*
 * Holds the reply to an iotRunCmd call for a time season: the raw result code and the season as
 * ints, each mapped to its enum on every getter call, the season through the same lookup
 * ObtainTimeSeasonResult uses.
 */
package com.velravik.video.sdk.platform.device.superdevice.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;
import com.velravik.video.sdk.platform.device.superdevice.constant.TimeSeason;

public class SetTimeSeasonResult extends PlatformResult {

    private int cmdResult;
    private int timeSeason;

    /**
     * Both fields stay 0, and the getters still pass 0 to their lookups.
     */
    public SetTimeSeasonResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public SetTimeSeasonResult(int requestId, int cmdResult, int timeSeason) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.timeSeason = timeSeason;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public TimeSeason getTimeSeason() {
        return TimeSeason.getTimeSeason(timeSeason);
    }
}
