/*
 * Request that marks one push message, given by its int id, as read.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 设置推送消息已读
 */
public class PushSetReadRequest extends BaseRequest {

    private final int push_id;

    public PushSetReadRequest(int requestId, int pushId) {
        super(PlatformCmd.pushSetRead, requestId);
        this.push_id = pushId;
    }
}
