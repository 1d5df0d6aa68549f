/*
 * Builds the request to apply to join a home; the home guid is its only payload.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 申请加入家庭
 */
public class ApplyHomeMemberRequest extends BaseRequest {

    private final String home_guid;

    public ApplyHomeMemberRequest(int requestId, String homeGuid) {
        super(PlatformCmd.applyHomeMember, requestId);
        this.home_guid = homeGuid;
    }
}
