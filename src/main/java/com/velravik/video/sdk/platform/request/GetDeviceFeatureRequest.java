/*
 * Request for feature data of several devices; the id list is held by reference, so later edits by
 * the caller show through.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 获取设备功能特征
 */
public class GetDeviceFeatureRequest extends BaseRequest {

    private final List<String> device_ids;

    public GetDeviceFeatureRequest(int requestId, List<String> deviceIds) {
        super(PlatformCmd.getDeviceFeature, requestId);
        this.device_ids = deviceIds;
    }
}
