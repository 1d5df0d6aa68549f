/*
 * Builds the firmware check for devices and their wifi modules; it carries only the list of device
 * ids, kept by reference.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

import java.util.List;

/**
 * 检查设备和 wifi 模块的固件版本
 */
public class DeviceRomCheckRequest extends BaseRequest {

    private final List<String> device_ids;

    public DeviceRomCheckRequest(int requestId, List<String> deviceIds) {
        super(PlatformCmd.deviceRomCheck, requestId);
        this.device_ids = deviceIds;
    }
}
