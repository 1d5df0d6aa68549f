/*
 * Request for the caller's own families; it carries only the command and requestId.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取自己的家庭列表
 */
public class FamilyListRequest extends BaseRequest {

    public FamilyListRequest(int requestId) {
        super(PlatformCmd.familyList, requestId);
    }
}
