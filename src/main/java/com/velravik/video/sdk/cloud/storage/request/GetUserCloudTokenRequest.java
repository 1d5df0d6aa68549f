/*
 * Asks for an access token to the user's cloud space; only the command and the request id are
 * sent.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 取用户云空间的访问令牌
 */
public class GetUserCloudTokenRequest extends BaseRequest {

    public GetUserCloudTokenRequest(int requestId) {
        super(PlatformCmd.getUserCloudToken, requestId);
    }
}
