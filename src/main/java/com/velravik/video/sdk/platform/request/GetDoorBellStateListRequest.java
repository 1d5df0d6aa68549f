/*
 * Request for a page of doorbell state messages across several alarm devices, paged by start index
 * rather than by page number.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 获取门铃状态消息列表
 */
public class GetDoorBellStateListRequest extends BaseRequest {

    private final List<String> alarm_device_ids;
    private final int start_index;
    private final int page_size;

    public GetDoorBellStateListRequest(int requestId, List<String> alarmDeviceIds, int startIndex, int pageSize) {
        super(PlatformCmd.getDoorBellStateList, requestId);
        // Kept by reference; the caller's list is not copied.
        this.alarm_device_ids = alarmDeviceIds;
        this.start_index = startIndex;
        this.page_size = pageSize;
    }
}
