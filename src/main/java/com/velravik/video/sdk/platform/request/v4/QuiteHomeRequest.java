/*
 * Makes a quiteHome request. The command and request id go to BaseRequest, and home_guid is stored
 * as given, with no check for null or empty.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 退出家庭
 */
public class QuiteHomeRequest extends BaseRequest {

    private final String home_guid;

    public QuiteHomeRequest(int requestId, String homeGuid) {
        super(PlatformCmd.quiteHome, requestId);
        this.home_guid = homeGuid;
    }
}
