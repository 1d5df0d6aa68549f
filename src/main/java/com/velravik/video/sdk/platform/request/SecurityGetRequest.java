/*
 * Request for the account's security settings, with only the command and requestId.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取安全设置
 */
public class SecurityGetRequest extends BaseRequest {

    public SecurityGetRequest(int requestId) {
        super(PlatformCmd.securityGet, requestId);
    }
}
