/*
 * Builds the request for each listed device's latest push message, carrying only the device id
 * list.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

import java.util.List;

/**
 * 获取每个设备的最新推送消息
 */
public class GetDevicePushListRequest extends BaseRequest {

    private final List<String> device_ids;

    public GetDevicePushListRequest(int requestId, List<String> deviceIds) {
        super(PlatformCmd.getDevicePushList, requestId);
        this.device_ids = deviceIds;
    }
}
