/*
 * Builds a paged request for the devices bound to the user, by page number and items per page.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获取我绑定的设备
 */
public class MyDeviceListRequest extends BaseRequest {

    private final int page;
    private final int per_page;

    public MyDeviceListRequest(int requestId, int page, int perPage) {
        super(PlatformCmd.myDeviceList, requestId);
        this.page = page;
        this.per_page = perPage;
    }
}
