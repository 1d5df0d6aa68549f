/*
 * Makes a removeHomeDevice request that names the device by home_guid, area_guid and device_id
 * together. The constructor first passes the command and request id to BaseRequest, then stores
 * the three strings unchanged.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 从家庭区域中移除设备
 */
public class RemoveHomeDeviceRequest extends BaseRequest {

    private final String home_guid;
    private final String area_guid;
    private final String device_id;

    public RemoveHomeDeviceRequest(int requestId, String homeGuid, String areaGuid, String deviceId) {
        super(PlatformCmd.removeHomeDevice, requestId);
        this.home_guid = homeGuid;
        this.area_guid = areaGuid;
        this.device_id = deviceId;
    }
}
