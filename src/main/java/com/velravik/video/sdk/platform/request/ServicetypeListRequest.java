/*
 * Request for feedback service categories, filtered by a raw int service value passed through
 * unchanged.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取反馈服务分类
 */
public class ServicetypeListRequest extends BaseRequest {

    private final int service;

    public ServicetypeListRequest(int requestId, int service) {
        super(PlatformCmd.servicetypeList, requestId);
        this.service = service;
    }
}
