/*
 * Builds the invitation of an account into a home; the account argument is stored under user_name
 * next to the home guid.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 邀请账号加入家庭
 */
public class InviteHomeMemberRequest extends BaseRequest {

    private final String home_guid;
    private final String user_name;

    public InviteHomeMemberRequest(int requestId, String homeGuid, String account) {
        super(PlatformCmd.inviteHomeMember, requestId);
        this.home_guid = homeGuid;
        this.user_name = account;
    }
}
