/*
 * Request for how many days a device's cloud recordings are kept.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取云录像保存天数
 */
public class RecordGetRequest extends BaseRequest {

    private final String device_id;

    public RecordGetRequest(int requestId, String deviceId) {
        super(PlatformCmd.recordGet, requestId);
        this.device_id = deviceId;
    }
}
