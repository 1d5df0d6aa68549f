/*
 * Asks for the cloud recording storage type of several devices. The caller's id list is kept by
 * reference, not copied, so later changes to it show in the request.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;
import java.util.List;

/**
 * 查询设备的云录像存储类型
 */
public class CheckDeviceStreamTypeRequest extends BaseRequest {

    private final List<String> device_ids;

    public CheckDeviceStreamTypeRequest(int requestId, List<String> deviceIds) {
        super(PlatformCmd.checkDeviceStreamType, requestId);
        this.device_ids = deviceIds;
    }
}
