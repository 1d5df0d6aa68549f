/*
 * Builds the request that creates a named area inside a home identified by its guid; both values
 * are Strings kept as given.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 创建家庭区域
 */
public class CreateHomeAreaRequest extends BaseRequest {

    private final String home_guid;
    private final String area_name;

    public CreateHomeAreaRequest(int requestId, String homeGuid, String areaName) {
        super(PlatformCmd.createHomeArea, requestId);
        this.home_guid = homeGuid;
        this.area_name = areaName;
    }
}
