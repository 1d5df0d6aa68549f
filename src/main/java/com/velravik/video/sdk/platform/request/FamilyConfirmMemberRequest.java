/*
 * Parameters for familyConfirmMember: the family id, the member's account as user_name, and the
 * chosen ConfirmAction as its number.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.ConfirmAction;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 确认家庭成员
 */
public class FamilyConfirmMemberRequest extends BaseRequest {

    private final int family_id;
    private final String user_name;
    private final int confirm_type;

    public FamilyConfirmMemberRequest(int requestId, int familyId, String userAccount, ConfirmAction confirmAction) {
        super(PlatformCmd.familyConfirmMember, requestId);
        this.family_id = familyId;
        this.user_name = userAccount;
        // confirmAction must be non-null. The field holds its getNum() value, not the enum itself.
        this.confirm_type = confirmAction.getNum();
    }
}
