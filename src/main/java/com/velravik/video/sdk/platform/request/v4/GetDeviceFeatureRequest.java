/*
 * Forwards to the same-named request class in the parent package, which is written out in full
 * because the simple names clash.
 */
package com.velravik.video.sdk.platform.request.v4;

import java.util.List;

/**
 * 获取设备功能特征
 */
public class GetDeviceFeatureRequest extends com.velravik.video.sdk.platform.request.GetDeviceFeatureRequest {

    public GetDeviceFeatureRequest(int requestId, List<String> deviceIds) {
        super(requestId, deviceIds);
    }
}
