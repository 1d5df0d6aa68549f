/*
 * Asks, page by page, whether each listed device id is already added. The constructor's page and
 * count arguments become page_no and page_size, and the id list is kept by reference.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 查询设备是否已被添加
 */
public class DeviceCheckIsAddedRequest extends BaseRequest {

    private final List<String> device_ids;
    private final int page_no;
    private final int page_size;

    public DeviceCheckIsAddedRequest(int requestId, List<String> deviceIds, int page, int count) {
        super(PlatformCmd.deviceCheckIsAdded, requestId);
        this.device_ids = deviceIds;
        this.page_no = page;
        this.page_size = count;
    }
}
