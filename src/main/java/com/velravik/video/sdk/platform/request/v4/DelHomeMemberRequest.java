/*
 * Builds the request that removes a member from a home, naming the home by its guid and the member
 * by user guid rather than by account.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 删除家庭成员
 */
public class DelHomeMemberRequest extends BaseRequest {

    private final String home_guid;
    private final String user_guid;

    public DelHomeMemberRequest(int requestId, String homeGuid, String userGuid) {
        super(PlatformCmd.delHomeMember, requestId);
        this.home_guid = homeGuid;
        this.user_guid = userGuid;
    }
}
