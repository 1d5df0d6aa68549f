/*
 * Pages through the recording segments of one device channel, starting from a given time. The time
 * parameter becomes start_time, and the page number and page size are stored as given, so zero or
 * negative values are not rejected here.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 用户获取设备的录像片段信息
 */
public class UserDeviceRecordListRequest extends BaseRequest {

    private final String device_id;
    private final int chan_no;
    private final long start_time;
    private final int page_no;
    private final int page_size;

    public UserDeviceRecordListRequest(int requestId, String deviceId, int channelNum, long time, int pageNum, int pageSize) {
        super(PlatformCmd.userDeviceRecordList, requestId);
        this.device_id = deviceId;
        this.chan_no = channelNum;
        this.start_time = time;
        this.page_no = pageNum;
        this.page_size = pageSize;
    }
}
