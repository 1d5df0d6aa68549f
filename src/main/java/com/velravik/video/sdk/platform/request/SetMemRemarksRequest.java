/*
 * Request that sets a remark on one family member, named by uid within a family; all three values
 * pass through unchanged.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 设置家庭成员备注
 */
public class SetMemRemarksRequest extends BaseRequest {

    private final int family_id;
    private final String uid;
    private final String remark;

    public SetMemRemarksRequest(int requestId, int familyId, String uid, String remark) {
        super(PlatformCmd.setMemRemarks, requestId);
        this.family_id = familyId;
        this.uid = uid;
        this.remark = remark;
    }
}
