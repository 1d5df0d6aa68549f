/*
 * Makes a removeHome request. The command and request id go to BaseRequest, and home_guid is
 * stored as given, with no check for null or empty.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 删除家庭
 */
public class RemoveHomeRequest extends BaseRequest {

    private final String home_guid;

    public RemoveHomeRequest(int requestId, String homeGuid) {
        super(PlatformCmd.removeHome, requestId);
        this.home_guid = homeGuid;
    }
}
