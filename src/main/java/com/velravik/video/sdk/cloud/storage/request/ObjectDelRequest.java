/*
 * Deletes several objects by id in one request. The id list is kept by reference, so later changes
 * to it show in the request.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;
import java.util.List;

/**
 * 删除对象列表
 */
public class ObjectDelRequest extends BaseRequest {

    private final List<String> object_ids;

    public ObjectDelRequest(int requestId, List<String> ids) {
        super(PlatformCmd.objectDel, requestId);
        this.object_ids = ids;
    }
}
