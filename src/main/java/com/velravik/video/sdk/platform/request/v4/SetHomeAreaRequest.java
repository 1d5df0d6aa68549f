/*
 * Makes a setHomeArea request. home_guid and area_guid pick the area, and area_name is its new
 * name; all three strings are stored as given once the command and request id reach BaseRequest.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 修改家庭区域名称
 */
public class SetHomeAreaRequest extends BaseRequest {

    private final String home_guid;
    private final String area_guid;
    private final String area_name;

    public SetHomeAreaRequest(int requestId, String homeGuid, String areaGuid, String areaName) {
        super(PlatformCmd.setHomeArea, requestId);
        this.home_guid = homeGuid;
        this.area_guid = areaGuid;
        this.area_name = areaName;
    }
}
