/*
 * Builds the add-device request from a device id, its security code and a location, which it
 * stores as the code returned by the inherited locationCode.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Location;

/**
 * 添加设备
 */
public class UserDeviceAddRequest extends BaseRequest {

    private final String device_id;
    private final String security_code;
    private final String location;

    public UserDeviceAddRequest(int requestId, String deviceId, String securityCode, Location location) {
        super(PlatformCmd.userDeviceAdd, requestId);
        this.device_id = deviceId;
        this.security_code = securityCode;
        // The Location object itself is not kept; only its String code is.
        this.location = locationCode(location);
    }
}
