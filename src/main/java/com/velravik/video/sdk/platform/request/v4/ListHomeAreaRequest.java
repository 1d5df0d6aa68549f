/*
 * Builds the request for the list of areas in one home, identified by its guid.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获取家庭的区域列表
 */
public class ListHomeAreaRequest extends BaseRequest {

    private final String home_guid;

    public ListHomeAreaRequest(int requestId, String homeGuid) {
        super(PlatformCmd.listHomeArea, requestId);
        this.home_guid = homeGuid;
    }
}
