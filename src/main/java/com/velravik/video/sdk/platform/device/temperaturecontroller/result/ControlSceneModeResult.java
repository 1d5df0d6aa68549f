/*
 * Holds the reply to an iotRunCmd call for the scene mode: the raw result code and the scene mode
 * as ints, converted to CmdResult and SceneMode by lookups each time a getter runs.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.superdevice.constant.CmdResult;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.SceneMode;

public class ControlSceneModeResult extends PlatformResult {

    private int cmdResult;
    private int sceneMode;

    /**
     * Both fields stay 0, which the getters still pass to their lookups.
     */
    public ControlSceneModeResult(int requestId) {
        super(requestId, PlatformCmd.iotRunCmd);
    }

    public ControlSceneModeResult(int requestId, int cmdResult, int sceneMode) {
        super(requestId, PlatformCmd.iotRunCmd);
        this.cmdResult = cmdResult;
        this.sceneMode = sceneMode;
    }

    public CmdResult getCmdResult() {
        return CmdResult.getCmdResult(cmdResult);
    }

    public SceneMode getSceneMode() {
        return SceneMode.getSceneMode(sceneMode);
    }
}
