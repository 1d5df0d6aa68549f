/*
 * Builds the request that marks or unmarks a device as a favorite; is_like is a plain int stored
 * without any check.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 设置设备收藏
 */
public class UserSetLikeRequest extends BaseRequest {

    private final String device_id;
    private final int is_like;

    public UserSetLikeRequest(int requestId, String deviceId, int isLike) {
        super(PlatformCmd.userSetLike, requestId);
        this.device_id = deviceId;
        this.is_like = isLike;
    }
}
