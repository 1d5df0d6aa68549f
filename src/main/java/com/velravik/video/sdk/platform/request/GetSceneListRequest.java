/*
 * Request for the scene list, carrying only the command and requestId.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取场景列表
 */
public class GetSceneListRequest extends BaseRequest {

    public GetSceneListRequest(int requestId) {
        super(PlatformCmd.getSceneList, requestId);
    }
}
