/*
 * Asks for the user's free services; the request carries only the getFreeService command and the
 * request id.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 用户的免费服务列表
 */
public class GetFreeServiceRequest extends BaseRequest {

    public GetFreeServiceRequest(int requestId) {
        super(PlatformCmd.getFreeService, requestId);
    }
}
