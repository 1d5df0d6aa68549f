/*
 * Request to rename a family, pairing the family id with the new name under the familyEdit command
 * and the caller's requestId.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 修改家庭名称
 */
public class FamilyEditRequest extends BaseRequest {

    private final int family_id;
    private final String name;

    public FamilyEditRequest(int requestId, int familyId, String name) {
        super(PlatformCmd.familyEdit, requestId);
        this.family_id = familyId;
        this.name = name;
    }
}
