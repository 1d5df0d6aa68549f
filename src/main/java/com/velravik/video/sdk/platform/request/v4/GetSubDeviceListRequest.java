/*
 * Builds the request that lists the sub-devices under a gateway, named by hub id, with a start and
 * a size for paging.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获取网关下的子设备列表
 */
public class GetSubDeviceListRequest extends BaseRequest {

    private final String hub_id;
    private final int start;
    private final int size;

    public GetSubDeviceListRequest(int requestId, String hubId, int start, int size) {
        super(PlatformCmd.getSubDeviceList, requestId);
        this.hub_id = hubId;
        this.start = start;
        this.size = size;
    }
}
