/*
 * Request that sets how many days a device keeps cloud recordings; totalDays is stored unchecked,
 * so zero or negative values pass through.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 设置云录像保存天数
 */
public class RecordSetRequest extends BaseRequest {

    private final String device_id;
    private final int total_days;

    public RecordSetRequest(int requestId, String deviceId, int totalDays) {
        super(PlatformCmd.recordSet, requestId);
        this.device_id = deviceId;
        this.total_days = totalDays;
    }
}
