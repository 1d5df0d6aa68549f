/*
 * Builds the request for the share lists of several devices at once, paged by a start index and a
 * page size.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 获取设备的分享列表
 */
public class UserDevicesShareListRequest extends BaseRequest {

    private final List<String> device_ids;
    private final int start_index;
    private final int page_size;

    public UserDevicesShareListRequest(int requestId, List<String> deviceIds, int startIndex, int pageSize) {
        super(PlatformCmd.userDevicesShareList, requestId);
        // The list reference is kept, so later changes by the caller show through.
        this.device_ids = deviceIds;
        this.start_index = startIndex;
        this.page_size = pageSize;
    }
}
