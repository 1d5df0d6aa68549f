/*
 * Claims one free service package by its id; the id is a plain int stored unchecked.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 领取免费服务套餐
 */
public class SetFreeServiceRequest extends BaseRequest {

    private final int package_id;

    public SetFreeServiceRequest(int requestId, int packageId) {
        super(PlatformCmd.setFreeService, requestId);
        this.package_id = packageId;
    }
}
