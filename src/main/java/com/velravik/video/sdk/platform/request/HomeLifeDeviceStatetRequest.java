/*
 * Request for state information on several home devices; the id list is stored by reference, so
 * later edits by the caller show through.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 获取家居设备状态信息
 */
public class HomeLifeDeviceStatetRequest extends BaseRequest {

    private final List<String> device_ids;

    public HomeLifeDeviceStatetRequest(int requestId, List<String> deviceIds) {
        super(PlatformCmd.homeLifeDeviceState, requestId);
        this.device_ids = deviceIds;
    }
}
