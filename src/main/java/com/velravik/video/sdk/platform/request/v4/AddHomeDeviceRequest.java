/*
 * Builds the request that puts a device into an area of a home, naming the home and the area by
 * their guids; all three ids are Strings stored unchanged.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 添加设备到家庭区域
 */
public class AddHomeDeviceRequest extends BaseRequest {

    private final String home_guid;
    private final String area_guid;
    private final String device_id;

    public AddHomeDeviceRequest(int requestId, String homeGuid, String areaGuid, String deviceId) {
        super(PlatformCmd.addHomeDevice, requestId);
        this.home_guid = homeGuid;
        this.area_guid = areaGuid;
        this.device_id = deviceId;
    }
}
