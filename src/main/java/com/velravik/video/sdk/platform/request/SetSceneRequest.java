/*
 * Request to switch to the scene with the given id.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 切换到场景
 */
public class SetSceneRequest extends BaseRequest {

    private final int scene_id;

    public SetSceneRequest(int requestId, int sceneId) {
        super(PlatformCmd.setScene, requestId);
        this.scene_id = sceneId;
    }
}
