/*
 * Makes a removeHomeArea request that names the area by home_guid and area_guid together. Both
 * strings are stored as given, after the command and request id go to BaseRequest.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 删除家庭区域
 */
public class RemoveHomeAreaRequest extends BaseRequest {

    private final String home_guid;
    private final String area_guid;

    public RemoveHomeAreaRequest(int requestId, String homeGuid, String areaGuid) {
        super(PlatformCmd.removeHomeArea, requestId);
        this.home_guid = homeGuid;
        this.area_guid = areaGuid;
    }
}
