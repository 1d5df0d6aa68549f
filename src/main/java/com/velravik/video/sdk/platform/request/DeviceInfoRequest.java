/*
 * Sends a list of device ids for the deviceInfo command. The list is stored by reference exactly
 * as given, empty or null included.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 获取设备的其它信息
 */
public class DeviceInfoRequest extends BaseRequest {

    private final List<String> device_ids;

    public DeviceInfoRequest(int requestId, List<String> deviceIds) {
        super(PlatformCmd.deviceInfo, requestId);
        this.device_ids = deviceIds;
    }
}
