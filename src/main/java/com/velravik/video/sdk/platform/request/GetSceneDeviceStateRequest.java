/*
 * Request for a page of device work states in one scene.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取场景中设备的工作状态
 */
public class GetSceneDeviceStateRequest extends BaseRequest {

    private final int scene_id;
    private final int page_no;
    private final int page_size;

    public GetSceneDeviceStateRequest(int requestId, int sceneId, int pageIndex, int pageSize) {
        super(PlatformCmd.getSceneDeviceState, requestId);
        this.scene_id = sceneId;
        // The pageIndex argument is stored as page_no, the same field that other paged requests
        // fill from a page number.
        this.page_no = pageIndex;
        this.page_size = pageSize;
    }
}
