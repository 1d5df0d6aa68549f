/*
 * Makes a searchHome request. The command and request id go to BaseRequest, and home_name is
 * stored as given, with no trimming or null check.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 按名称搜索家庭
 */
public class SearchHomeRequest extends BaseRequest {

    private final String home_name;

    public SearchHomeRequest(int requestId, String homeName) {
        super(PlatformCmd.searchHome, requestId);
        this.home_name = homeName;
    }
}
