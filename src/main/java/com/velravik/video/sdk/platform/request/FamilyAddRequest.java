/*
 * Sends only a name for the familyAdd command. The name is stored as given, with no length or
 * empty check.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 创建家庭
 */
public class FamilyAddRequest extends BaseRequest {

    private final String name;

    public FamilyAddRequest(int requestId, String name) {
        super(PlatformCmd.familyAdd, requestId);
        this.name = name;
    }
}
