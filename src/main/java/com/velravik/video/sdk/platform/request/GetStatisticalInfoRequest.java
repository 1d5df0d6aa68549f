/*
 * Request for statistics of several devices; the id list is kept by reference, so the caller's
 * later changes to it show through.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 获取设备统计信息
 */
public class GetStatisticalInfoRequest extends BaseRequest {

    private final List<String> device_ids;

    public GetStatisticalInfoRequest(int requestId, List<String> deviceIds) {
        super(PlatformCmd.getStatisticalInfo, requestId);
        this.device_ids = deviceIds;
    }
}
