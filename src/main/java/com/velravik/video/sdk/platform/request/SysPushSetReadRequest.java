/*
 * Request that marks one system message, given by its int id, as read.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 设置系统消息已读
 */
public class SysPushSetReadRequest extends BaseRequest {

    private final int id;

    public SysPushSetReadRequest(int requestId, int id) {
        super(PlatformCmd.sysPushSetRead, requestId);
        this.id = id;
    }
}
