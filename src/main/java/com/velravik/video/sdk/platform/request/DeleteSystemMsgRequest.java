/*
 * Identifies the message to delete by its string msg_id plus an int type, both passed unchanged to
 * the deleteSystemMsg command.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 删除系统消息
 */
public class DeleteSystemMsgRequest extends BaseRequest {

    private final String msg_id;
    private final int type;

    public DeleteSystemMsgRequest(int requestId, String msgId, int type) {
        super(PlatformCmd.deleteSystemMsg, requestId);
        this.msg_id = msgId;
        this.type = type;
    }
}
