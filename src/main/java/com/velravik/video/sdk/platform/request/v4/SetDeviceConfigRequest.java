/*
 * Makes a setDeviceConfig request for one device. device_config comes in as a ready-made string
 * and is stored as given, with no parsing or check here.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 设置设备配置
 */
public class SetDeviceConfigRequest extends BaseRequest {

    private final String device_id;
    private final String device_config;

    public SetDeviceConfigRequest(int requestId, String deviceId, String deviceConfig) {
        super(PlatformCmd.setDeviceConfig, requestId);
        this.device_id = deviceId;
        this.device_config = deviceConfig;
    }
}
