/*
 * Request for the current message push status, with just the command and requestId.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取消息推送状态
 */
public class GetMsgPushStatusRequest extends BaseRequest {

    public GetMsgPushStatusRequest(int requestId) {
        super(PlatformCmd.getMsgPushStatus, requestId);
    }
}
