/*
 * Makes the request for one page of a home's devices. The myUnionHomeDeviceList command and the
 * request id go to BaseRequest, and home_id, start and size are stored as given, with no check.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获取家庭中的设备列表
 */
public class MyUnionHomeDeviceListRequest extends BaseRequest {

    private final String home_id;
    private final int start;
    private final int size;

    public MyUnionHomeDeviceListRequest(int requestId, String homeId, int start, int size) {
        super(PlatformCmd.myUnionHomeDeviceList, requestId);
        this.home_id = homeId;
        this.start = start;
        this.size = size;
    }
}
