/*
 * Request for one page of system message summaries, in the second version of this call; page
 * number and size pass through unchecked.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取系统消息摘要(版本2)
 */
public class GetSysMsgAbstractV2Request extends BaseRequest {

    private final int page_no;
    private final int page_size;

    public GetSysMsgAbstractV2Request(int requestId, int pageNo, int pageSize) {
        super(PlatformCmd.getSysMsgAbstractV2, requestId);
        this.page_no = pageNo;
        this.page_size = pageSize;
    }
}
