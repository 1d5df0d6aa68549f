/*
 * Request for system messages paged by a lastTime timestamp and a pageSize, rather than by a page
 * number.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取系统消息列表(版本2)
 */
public class GetSysMsgListV2Request extends BaseRequest {

    private final long last_time;
    private final int page_size;

    public GetSysMsgListV2Request(int requestId, long lastTime, int pageSize) {
        super(PlatformCmd.getSysMsgListV2, requestId);
        this.last_time = lastTime;
        this.page_size = pageSize;
    }
}
