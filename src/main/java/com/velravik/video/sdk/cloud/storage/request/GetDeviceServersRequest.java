/*
 * Asks for the recording servers of several devices. The id list is stored by reference, so
 * changes the caller makes after construction show in the request.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;
import java.util.List;

/**
 * 查询设备的录像服务器
 */
public class GetDeviceServersRequest extends BaseRequest {

    private final List<String> device_ids;

    public GetDeviceServersRequest(int requestId, List<String> deviceIds) {
        super(PlatformCmd.getDeviceServers, requestId);
        this.device_ids = deviceIds;
    }
}
