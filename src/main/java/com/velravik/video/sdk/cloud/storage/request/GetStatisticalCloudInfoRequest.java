/*
 * Asks for the totals of cloud space bought for one service type. The type is stored as its
 * number, so passing null throws NullPointerException at construction.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 查询云空间总购买信息
 */
public class GetStatisticalCloudInfoRequest extends BaseRequest {

    private final int service_type;

    public GetStatisticalCloudInfoRequest(int requestId, ServiceType serviceType) {
        super(PlatformCmd.getStatisticalCloudInfo, requestId);
        this.service_type = serviceType.getNum();
    }
}
