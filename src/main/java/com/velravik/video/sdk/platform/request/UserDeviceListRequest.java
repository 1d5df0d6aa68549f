/*
 * Builds a paged device-list request; the GetType enum is reduced to its number through getNum, so
 * a null type throws NullPointerException here.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取设备列表(分页)
 */
public class UserDeviceListRequest extends BaseRequest {

    private final int get_type;
    private final int page_no;
    private final int page_size;

    public UserDeviceListRequest(int requestId, GetType type, int pageNo, int pageSize) {
        super(PlatformCmd.userDeviceList, requestId);
        this.get_type = type.getNum();
        // Page number and size are stored as given, with no range check.
        this.page_no = pageNo;
        this.page_size = pageSize;
    }
}
