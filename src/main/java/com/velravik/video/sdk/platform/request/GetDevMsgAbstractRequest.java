/*
 * Request for message summaries of several devices, limited to one push message type.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 获取设备消息摘要
 */
public class GetDevMsgAbstractRequest extends BaseRequest {

    private final List<String> device_ids;
    private final int msg_type;

    public GetDevMsgAbstractRequest(int requestId, List<String> deviceIds, PushMsgType msgType) {
        super(PlatformCmd.getDevMsgAbstract, requestId);
        // The list is kept by reference, not copied, so later changes by the caller show in this
        // request.
        this.device_ids = deviceIds;
        this.msg_type = msgType.getNum();
    }
}
