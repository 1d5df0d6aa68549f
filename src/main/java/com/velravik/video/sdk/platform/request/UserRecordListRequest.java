/*
 * Builds a paged request for a device's cloud recordings on one channel from a start time; paging
 * uses a start index rather than a page number.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取云录像列表
 */
public class UserRecordListRequest extends BaseRequest {

    private final String device_id;
    private final int chan_no;
    private final long start_time;
    private final int start_index;
    private final int page_size;

    /**
     * The channel is stored as chan_no; every argument is kept unchanged.
     */
    public UserRecordListRequest(int requestId, String deviceId, int channel, long startTime, int startIndex, int pageSize) {
        super(PlatformCmd.userRecordList, requestId);
        this.device_id = deviceId;
        this.chan_no = channel;
        this.start_time = startTime;
        this.start_index = startIndex;
        this.page_size = pageSize;
    }
}
