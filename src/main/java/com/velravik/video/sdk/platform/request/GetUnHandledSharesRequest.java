/*
 * Request for one page of shares not yet handled; pageNo and pageSize are stored as given.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取未处理的分享列表
 */
public class GetUnHandledSharesRequest extends BaseRequest {

    private final int page_no;
    private final int page_size;

    public GetUnHandledSharesRequest(int requestId, int pageNo, int pageSize) {
        super(PlatformCmd.getUnHandledShares, requestId);
        this.page_no = pageNo;
        this.page_size = pageSize;
    }
}
