/*
 * Parameters for familyAddMember: the family id, the user's account stored as user_name, a
 * phone_code, a remark and a message, all stored unchanged.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 直接添加家庭成员
 */
public class FamilyAddMemberRequest extends BaseRequest {

    private final int family_id;
    private final String user_name;
    private final String phone_code;
    private final String remark;
    private final String message;

    public FamilyAddMemberRequest(int requestId, int familyId, String userAccount, String phoneCode, String remark, String message) {
        super(PlatformCmd.familyAddMember, requestId);
        this.family_id = familyId;
        // Only the account parameter changes name here, from userAccount to user_name.
        this.user_name = userAccount;
        this.phone_code = phoneCode;
        this.remark = remark;
        this.message = message;
    }
}
