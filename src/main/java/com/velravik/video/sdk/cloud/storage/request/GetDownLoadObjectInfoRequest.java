/*
 * Requests download information for a list of object ids, one page at a time. The page number and
 * page size are passed through unchecked, and the id list is kept by reference.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;
import java.util.List;

/**
 * 取下载对象信息
 */
public class GetDownLoadObjectInfoRequest extends BaseRequest {

    private final List<String> object_ids;
    private final int page_no;
    private final int page_size;

    public GetDownLoadObjectInfoRequest(int requestId, List<String> objectIds, int pageNum, int pageSize) {
        super(PlatformCmd.getDownLoadObjectInfo, requestId);
        this.object_ids = objectIds;
        this.page_no = pageNum;
        this.page_size = pageSize;
    }
}
