/*
 * Asks for the service items offered for one service type. The enum is turned into its number at
 * construction, so a null type throws NullPointerException.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 查询支持的服务项目
 */
public class GetDanaServicesListRequest extends BaseRequest {

    private final int service_type;

    public GetDanaServicesListRequest(int requestId, ServiceType serviceType) {
        super(PlatformCmd.getDanaServicesList, requestId);
        this.service_type = serviceType.getNum();
    }
}
