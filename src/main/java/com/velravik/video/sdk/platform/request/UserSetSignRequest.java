/*
 * Builds the request that sets the account's signature text, kept as the given String.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 设置账号签名
 */
public class UserSetSignRequest extends BaseRequest {

    private final String sign_text;

    public UserSetSignRequest(int requestId, String signText) {
        super(PlatformCmd.userSetSign, requestId);
        this.sign_text = signText;
    }
}
