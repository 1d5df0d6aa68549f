/*
 * Request for a device's push messages, starting at startIndex and asking for size entries; both
 * ints are stored as given, without range checks.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取推送消息列表
 */
public class GetPushListRequest extends BaseRequest {

    private final String device_id;
    private final int start_index;
    private final int size;

    public GetPushListRequest(int requestId, String deviceId, int startIndex, int size) {
        super(PlatformCmd.getPushList, requestId);
        this.device_id = deviceId;
        this.start_index = startIndex;
        this.size = size;
    }
}
