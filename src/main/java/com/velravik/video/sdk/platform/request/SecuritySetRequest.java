/*
 * Request that sets a security question or a security password.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.SecurityType;

/**
 * 设置安全问题或安全密码
 */
public class SecuritySetRequest extends BaseRequest {

    private final int security_type;
    private final String security_body;

    public SecuritySetRequest(int requestId, SecurityType type, String value) {
        super(PlatformCmd.securitySet, requestId);
        // The SecurityType number tells which of the two the value holds; the text itself is
        // stored as given.
        this.security_type = type.getNum();
        this.security_body = value;
    }
}
