/*
 * Carries the scene mode reported by getDeviceReportData as a raw integer code, turned into a
 * SceneMode through SceneMode.getSceneMode each time it is read.
 */
package com.velravik.video.sdk.platform.device.temperaturecontroller.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.device.temperaturecontroller.constant.SceneMode;

public class ObtainSceneModeResult extends PlatformResult {

    private int sceneMode;

    /**
     * sceneMode stays 0 here, so getSceneMode looks up code 0.
     */
    public ObtainSceneModeResult(int requestId) {
        super(requestId, PlatformCmd.getDeviceReportData);
    }

    public ObtainSceneModeResult(int requestId, int sceneMode) {
        super(requestId, PlatformCmd.getDeviceReportData);
        this.sceneMode = sceneMode;
    }

    public SceneMode getSceneMode() {
        return SceneMode.getSceneMode(sceneMode);
    }
}
