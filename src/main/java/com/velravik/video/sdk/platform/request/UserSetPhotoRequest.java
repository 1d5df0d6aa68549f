/*
 * Builds the request that sets the account photo, referring to it by a photo id String.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 设置账号头像
 */
public class UserSetPhotoRequest extends BaseRequest {

    private final String photo_id;

    public UserSetPhotoRequest(int requestId, String photoId) {
        super(PlatformCmd.userSetPhoto, requestId);
        this.photo_id = photoId;
    }
}
