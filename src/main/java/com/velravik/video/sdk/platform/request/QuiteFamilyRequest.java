/*
 * Request for the caller to leave a family, identified only by its id.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 退出家庭
 */
public class QuiteFamilyRequest extends BaseRequest {

    private final int family_id;

    public QuiteFamilyRequest(int requestId, int familyId) {
        super(PlatformCmd.quiteFamily, requestId);
        this.family_id = familyId;
    }
}
