/*
 * Request for the work states of several devices; the id list is held by reference, so the
 * caller's later edits show through.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 查询设备工作状态
 */
public class QueryDeviceStateRequest extends BaseRequest {

    private final List<String> device_ids;

    public QueryDeviceStateRequest(int requestId, List<String> deviceIds) {
        super(PlatformCmd.queryDeviceState, requestId);
        this.device_ids = deviceIds;
    }
}
