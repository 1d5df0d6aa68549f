/*
 * Makes a userDeviceAdd request that holds device_id, the chosen name as like_name, and the
 * location as a string.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Location;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 添加设备
 */
public class UserDeviceAddRequest extends BaseRequest {

    private final String device_id;
    private final String like_name;
    private final String location;

    public UserDeviceAddRequest(int requestId, String deviceId, String deviceName, Location location) {
        super(PlatformCmd.userDeviceAdd, requestId);
        this.device_id = deviceId;
        this.like_name = deviceName;
        // The inherited locationCode turns the Location into the stored string, so how a null
        // location is handled is decided there.
        this.location = locationCode(location);
    }
}
