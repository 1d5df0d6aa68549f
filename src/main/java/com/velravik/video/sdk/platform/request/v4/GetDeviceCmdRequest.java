/*
 * Builds the request for the control commands and product info that devices support, holding just
 * the list of device ids.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

import java.util.List;

/**
 * 获取设备支持的控制命令和产品信息
 */
public class GetDeviceCmdRequest extends BaseRequest {

    private final List<String> device_ids;

    public GetDeviceCmdRequest(int requestId, List<String> deviceIds) {
        super(PlatformCmd.getDeviceCmd, requestId);
        this.device_ids = deviceIds;
    }
}
