/*
 * Request for the user's own home list; it carries only the command and the request id.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获取我的家庭列表
 */
public class ListHomeRequest extends BaseRequest {

    public ListHomeRequest(int requestId) {
        super(PlatformCmd.listHome, requestId);
    }
}
