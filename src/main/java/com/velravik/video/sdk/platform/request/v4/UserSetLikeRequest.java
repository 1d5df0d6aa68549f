/*
 * Makes a userSetLike request for one device. action is a raw int stored unchanged, and the
 * constructor accepts any value.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 收藏或取消收藏设备
 */
public class UserSetLikeRequest extends BaseRequest {

    private final String device_id;
    private final int action;

    public UserSetLikeRequest(int requestId, String deviceId, int action) {
        super(PlatformCmd.userSetLike, requestId);
        this.device_id = deviceId;
        this.action = action;
    }
}
