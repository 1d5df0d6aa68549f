/*
 * Builds the command for removing a cloud service from a device, holding the device id and service
 * id given to the constructor.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 删除设备的云服务
 */
public class UserDelCloudServiceRequest extends BaseRequest {

    private final String device_id;
    private final int service_id;

    public UserDelCloudServiceRequest(int requestId, String deviceId, int serviceId) {
        super(PlatformCmd.userDelCloudService, requestId);
        this.device_id = deviceId;
        this.service_id = serviceId;
    }
}
