/*
 * Request that switches the message push status, sending the PushStatus as its getNum number; a
 * null status throws NullPointerException.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.PushStatus;

/**
 * 设置消息推送状态
 */
public class SetMsgPushStatusRequest extends BaseRequest {

    private final int status;

    public SetMsgPushStatusRequest(int requestId, PushStatus status) {
        super(PlatformCmd.setMsgPushStatus, requestId);
        this.status = status.getNum();
    }
}
