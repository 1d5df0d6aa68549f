/*
 * Asks the deviceRomCheck command about firmware for a list of device ids, one page at a time.
 * pageNo and pageSize are sent as page_no and page_size.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 检查设备固件版本
 */
public class DeviceRomCheckRequest extends BaseRequest {

    private final List<String> device_ids;
    private final int page_no;
    private final int page_size;

    public DeviceRomCheckRequest(int requestId, List<String> deviceIds, int pageNo, int pageSize) {
        super(PlatformCmd.deviceRomCheck, requestId);
        this.device_ids = deviceIds;
        this.page_no = pageNo;
        this.page_size = pageSize;
    }
}
