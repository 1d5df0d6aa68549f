/*
 * Request for a page of a device's recordings on one channel.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取设备录像列表
 */
public class RecordListRequest extends BaseRequest {

    private final String device_id;
    private final int chan_no;
    private final int page_no;
    private final int page_size;

    public RecordListRequest(int requestId, String deviceId, int channelNo, int pageNo, int pageSize) {
        super(PlatformCmd.recordList, requestId);
        this.device_id = deviceId;
        // channelNo is stored as chan_no, and pageNo and pageSize go in as given, without range
        // checks.
        this.chan_no = channelNo;
        this.page_no = pageNo;
        this.page_size = pageSize;
    }
}
