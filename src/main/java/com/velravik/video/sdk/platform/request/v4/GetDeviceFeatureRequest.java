package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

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
