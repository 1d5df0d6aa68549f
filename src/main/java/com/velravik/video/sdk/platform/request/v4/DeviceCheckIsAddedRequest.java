/*
 * Builds the request that asks which of the listed devices have already been added, with a start
 * and a size for paging.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

import java.util.List;

/**
 * 查询设备是否已被添加
 */
public class DeviceCheckIsAddedRequest extends BaseRequest {

    private final List<String> device_ids;
    private final int start;
    private final int size;

    public DeviceCheckIsAddedRequest(int requestId, List<String> deviceIds, int start, int size) {
        super(PlatformCmd.deviceCheckIsAdded, requestId);
        // The list reference is kept, so later changes by the caller show through.
        this.device_ids = deviceIds;
        this.start = start;
        this.size = size;
    }
}
