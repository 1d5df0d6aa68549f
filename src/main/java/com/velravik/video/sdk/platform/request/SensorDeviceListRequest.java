/*
 * Request for a page of child devices under one or more gateways.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 获取网关下的子设备列表
 */
public class SensorDeviceListRequest extends BaseRequest {

    private final List<String> center_device_ids;
    private final int page_no;
    private final int page_size;

    public SensorDeviceListRequest(int requestId, List<String> centerDeviceIds, int pageIndex, int pageSize) {
        super(PlatformCmd.sensorDeviceList, requestId);
        // The gateway id list is kept by reference, and pageIndex is stored as page_no.
        this.center_device_ids = centerDeviceIds;
        this.page_no = pageIndex;
        this.page_size = pageSize;
    }
}
