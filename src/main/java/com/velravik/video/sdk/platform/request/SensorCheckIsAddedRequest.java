/*
 * Request asking whether each listed sensor is already added; the list is kept by reference, so
 * edits by the caller show through.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 查询传感器是否已被添加
 */
public class SensorCheckIsAddedRequest extends BaseRequest {

    private final List<String> device_ids;

    public SensorCheckIsAddedRequest(int requestId, List<String> deviceIds) {
        super(PlatformCmd.sensorCheckIsAdded, requestId);
        this.device_ids = deviceIds;
    }
}
