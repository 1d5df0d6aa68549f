/*
 * Builds a request for one device's push messages between a start time and an end time, with a
 * length limit; the start position is a String, unlike the int start of GetSysPushListRequest.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获取推送消息列表
 */
public class GetPushListRequest extends BaseRequest {

    private final String device_id;
    private final String start;
    private final long start_time;
    private final long end_time;
    private final int length;

    public GetPushListRequest(int requestId, String deviceId, String start, long startTime, long endTime, int length) {
        super(PlatformCmd.getPushList, requestId);
        this.device_id = deviceId;
        this.start = start;
        this.start_time = startTime;
        this.end_time = endTime;
        this.length = length;
    }
}
