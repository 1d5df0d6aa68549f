/*
 * Makes a pushSetRead request for one message. The command and request id go to BaseRequest, and
 * push_id is stored as given, null included.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 设置推送消息已读
 */
public class PushSetReadRequest extends BaseRequest {

    private final String push_id;

    public PushSetReadRequest(int requestId, String pushId) {
        super(PlatformCmd.pushSetRead, requestId);
        this.push_id = pushId;
    }
}
