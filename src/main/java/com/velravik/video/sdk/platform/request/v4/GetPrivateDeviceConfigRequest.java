/*
 * Builds the request for the user's private configuration of each listed device, holding only the
 * device id list.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

import java.util.List;

/**
 * 获取用户的私有设备配置
 */
public class GetPrivateDeviceConfigRequest extends BaseRequest {

    private final List<String> device_ids;

    public GetPrivateDeviceConfigRequest(int requestId, List<String> deviceIds) {
        super(PlatformCmd.getPrivateDeviceConfig, requestId);
        this.device_ids = deviceIds;
    }
}
