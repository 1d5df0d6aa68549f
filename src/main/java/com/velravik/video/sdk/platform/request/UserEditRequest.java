/*
 * Builds the change-password request, holding the new password as given.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 修改密码
 */
public class UserEditRequest extends BaseRequest {

    private final String password;

    public UserEditRequest(int requestId, String password) {
        super(PlatformCmd.userEdit, requestId);
        this.password = password;
    }
}
