/*
 * Request that changes a family member's status, naming the member by account.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.FamilyMemberStatus;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 设置家庭成员状态
 */
public class SetMemStatusRequest extends BaseRequest {

    private final int family_id;
    private final String user_name;
    private final int status;

    public SetMemStatusRequest(int requestId, int familyId, String userAccount, FamilyMemberStatus status) {
        super(PlatformCmd.setMemStatus, requestId);
        this.family_id = familyId;
        this.user_name = userAccount;
        // FamilyMemberStatus is stored as its getNum value, so a null status throws
        // NullPointerException.
        this.status = status.getNum();
    }
}
