/*
 * Builds the request for further information on several devices, with start and size fields
 * alongside the device id list; it matches DeviceCheckIsAddedRequest field for field.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

import java.util.List;

/**
 * 获取设备的其它信息
 */
public class DeviceInfoRequest extends BaseRequest {

    private final List<String> device_ids;
    private final int start;
    private final int size;

    public DeviceInfoRequest(int requestId, List<String> deviceIds, int start, int size) {
        super(PlatformCmd.deviceInfo, requestId);
        this.device_ids = deviceIds;
        this.start = start;
        this.size = size;
    }
}
