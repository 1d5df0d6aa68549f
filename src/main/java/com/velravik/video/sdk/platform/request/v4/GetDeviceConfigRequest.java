/*
 * Builds the device configuration request for a list of device ids, kept as the list reference
 * given.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

import java.util.List;

/**
 * 获取设备配置
 */
public class GetDeviceConfigRequest extends BaseRequest {

    private final List<String> device_ids;

    public GetDeviceConfigRequest(int requestId, List<String> deviceIds) {
        super(PlatformCmd.getDeviceConfig, requestId);
        this.device_ids = deviceIds;
    }
}
