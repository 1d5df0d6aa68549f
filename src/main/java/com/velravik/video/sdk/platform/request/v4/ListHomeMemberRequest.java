/*
 * Builds the request for a home's member list; the home guid is its only payload.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获取家庭成员列表
 */
public class ListHomeMemberRequest extends BaseRequest {

    private final String home_guid;

    public ListHomeMemberRequest(int requestId, String homeGuid) {
        super(PlatformCmd.listHomeMember, requestId);
        this.home_guid = homeGuid;
    }
}
