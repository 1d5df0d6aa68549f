/*
 * Pages through the user's orders within a time range. The start and end times are stored
 * unchecked, so an end earlier than the start is kept as is; the page number and page size are
 * also passed through unchecked.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 查询某个时间段以内的用户订单列表
 */
public class GetUserOrderCloudListRequest extends BaseRequest {

    private final int page_no;
    private final int page_size;
    private final long start_time;
    private final long end_time;

    public GetUserOrderCloudListRequest(int requestId, int pageNum, int pageSize, long startTime, long endTime) {
        super(PlatformCmd.getUserOrderCloudList, requestId);
        this.page_no = pageNum;
        this.page_size = pageSize;
        this.start_time = startTime;
        this.end_time = endTime;
    }
}
