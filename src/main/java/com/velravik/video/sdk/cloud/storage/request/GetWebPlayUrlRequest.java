/*
 * Asks for a URL that plays one object in a web page; the object id is the only field and is
 * stored as given.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 获得用于网页播放的URL
 */
public class GetWebPlayUrlRequest extends BaseRequest {

    private final String object_id;

    public GetWebPlayUrlRequest(int requestId, String objectId) {
        super(PlatformCmd.getWebPlayUrl, requestId);
        this.object_id = objectId;
    }
}
