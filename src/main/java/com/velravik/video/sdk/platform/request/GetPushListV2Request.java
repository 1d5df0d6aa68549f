/*
 * Request for a device's push messages between startTime and endTime, limited to size entries.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 按时间段获取推送消息列表
 */
public class GetPushListV2Request extends BaseRequest {

    private final String device_id;
    private final long start_time;
    private final long end_time;
    private final int size;

    public GetPushListV2Request(int requestId, String deviceId, long startTime, long endTime, int size) {
        super(PlatformCmd.getPushListV2, requestId);
        this.device_id = deviceId;
        // The window is stored as given; nothing checks that startTime is not after endTime.
        this.start_time = startTime;
        this.end_time = endTime;
        this.size = size;
    }
}
