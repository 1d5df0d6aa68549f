/*
 * Makes a userGetLike request for one page of the list, set by start and size. Both ints are
 * stored as given, with no range check.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获取收藏的设备列表
 */
public class UserGetLikeRequest extends BaseRequest {

    private final int start;
    private final int size;

    public UserGetLikeRequest(int requestId, int start, int size) {
        super(PlatformCmd.userGetLike, requestId);
        this.start = start;
        this.size = size;
    }
}
