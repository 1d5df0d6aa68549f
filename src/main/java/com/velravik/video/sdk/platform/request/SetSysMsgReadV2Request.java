/*
 * Request that marks system messages as read; msgIds is one String, not a list, and passes through
 * unchanged.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 设置系统消息已读(版本2)
 */
public class SetSysMsgReadV2Request extends BaseRequest {

    private final String msg_ids;

    public SetSysMsgReadV2Request(int requestId, String msgIds) {
        super(PlatformCmd.setSysMsgReadV2, requestId);
        this.msg_ids = msgIds;
    }
}
