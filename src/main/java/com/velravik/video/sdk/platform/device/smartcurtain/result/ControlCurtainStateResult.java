/*
 * Reports the outcome code of a curtain move and the track values that came back with it, tagged
 * with iotRunCmd.
 */
package com.velravik.video.sdk.platform.device.smartcurtain.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;

import java.util.List;

public class ControlCurtainStateResult extends PlatformResult {

    private int cmdResult;
    private List<Integer> trackValues;

    /**
     * cmdResult stays 0 and trackValues stays null, so getCmdResult maps code 0 and getTrackValues
     * returns null.
     */
    public ControlCurtainStateResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ControlCurtainStateResult(int requestId, int cmdResult, List<Integer> trackValues) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.trackValues = trackValues;
    }

    /**
     * Converted on every call, so the raw code is kept exactly as given.
     */
    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public List<Integer> getTrackValues() {
        return trackValues;
    }
}
