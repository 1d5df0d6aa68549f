/*
 * Request for the list of cloud services on sale; it carries only the command and requestId.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取可购买的云服务列表
 */
public class GetCloudServicesRequest extends BaseRequest {

    public GetCloudServicesRequest(int requestId) {
        super(PlatformCmd.getCloudServices, requestId);
    }
}
