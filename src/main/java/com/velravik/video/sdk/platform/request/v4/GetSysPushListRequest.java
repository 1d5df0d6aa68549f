/*
 * Builds the request for system messages, with an int start and a length; it names no device.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获取系统消息列表
 */
public class GetSysPushListRequest extends BaseRequest {

    private final int start;
    private final int length;

    public GetSysPushListRequest(int requestId, int start, int length) {
        super(PlatformCmd.getSysPushList, requestId);
        this.start = start;
        this.length = length;
    }
}
