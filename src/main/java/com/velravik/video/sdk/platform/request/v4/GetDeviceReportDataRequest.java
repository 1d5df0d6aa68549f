/*
 * Builds the request for one device's reported data, narrowed by a data type String; both values
 * are stored unchanged.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获取设备的上报数据
 */
public class GetDeviceReportDataRequest extends BaseRequest {

    private final String device_id;
    private final String data_type;

    public GetDeviceReportDataRequest(int requestId, String deviceId, String dataType) {
        super(PlatformCmd.getDeviceReportData, requestId);
        this.device_id = deviceId;
        this.data_type = dataType;
    }
}
