/*
 * Carries only the numeric family id for the deleteFamily command, besides the command name and
 * request id held by BaseRequest.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 删除家庭
 */
public class DeleteFamilyRequest extends BaseRequest {

    private final int family_id;

    public DeleteFamilyRequest(int requestId, int familyId) {
        super(PlatformCmd.deleteFamily, requestId);
        this.family_id = familyId;
    }
}
