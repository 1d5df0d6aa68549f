/*
 * Makes a setHomeDevice request in which area_guid names the target area within home_guid for
 * device_id. It has the same fields as RemoveHomeDeviceRequest and differs only in its command.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 把设备移到家庭的另一区域
 */
public class SetHomeDeviceRequest extends BaseRequest {

    private final String home_guid;
    private final String area_guid;
    private final String device_id;

    public SetHomeDeviceRequest(int requestId, String homeGuid, String areaGuid, String deviceId) {
        super(PlatformCmd.setHomeDevice, requestId);
        this.home_guid = homeGuid;
        this.area_guid = areaGuid;
        this.device_id = deviceId;
    }
}
