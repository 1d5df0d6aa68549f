/*
 * Builds the request that sets the account's alias, stored in like_name just as the device-rename
 * request stores its alias.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 设置账号别名
 */
public class UserSetLikeNameRequest extends BaseRequest {

    private final String like_name;

    public UserSetLikeNameRequest(int requestId, String likeName) {
        super(PlatformCmd.userSetLikeName, requestId);
        this.like_name = likeName;
    }
}
