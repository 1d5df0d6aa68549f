/*
 * Request to remove one member, given by account, from a family; the command and requestId go to
 * BaseRequest, and the ids go into final fields.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 删除家庭成员
 */
public class FamilyDelMemberRequest extends BaseRequest {

    private final int family_id;
    private final String user_name;

    public FamilyDelMemberRequest(int requestId, int familyId, String userAccount) {
        super(PlatformCmd.familyDelMember, requestId);
        this.family_id = familyId;
        this.user_name = userAccount;
    }
}
