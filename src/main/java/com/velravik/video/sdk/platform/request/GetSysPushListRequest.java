/*
 * Request for a page of system messages for a device.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取系统消息列表
 */
public class GetSysPushListRequest extends BaseRequest {

    private final String device_id;
    private final int page_no;
    private final int page_size;

    public GetSysPushListRequest(int requestId, String deviceId, int page, int count) {
        super(PlatformCmd.getSysPushList, requestId);
        this.device_id = deviceId;
        // The page and count arguments become page_no and page_size.
        this.page_no = page;
        this.page_size = count;
    }
}
