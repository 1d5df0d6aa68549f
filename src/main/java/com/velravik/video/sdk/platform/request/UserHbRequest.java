/*
 * Heartbeat request; it has no payload beyond the command and request id.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 心跳
 */
public class UserHbRequest extends BaseRequest {

    public UserHbRequest(int requestId) {
        super(PlatformCmd.userHb, requestId);
    }
}
