/*
 * Lists the objects in one directory, one page at a time, filtered by object type and keyword and
 * sorted by a chosen method.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.cloud.storage.constant.FileObjectReqType;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectSortMethod;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 取目录下的对象列表
 */
public class GetObjectsListRequest extends BaseRequest {

    private final String dir_id;
    private final int object_type;
    private final int order_by;
    private final String key_word;
    private final int page_no;
    private final int page_size;

    public GetObjectsListRequest(int requestId, String dirId, FileObjectReqType objectType, FileObjectSortMethod orderBy, String keyWord, int pageNum, int pageSize) {
        super(PlatformCmd.getObjectsList, requestId);
        this.dir_id = dirId;
        // Both enums are reduced to their numbers here, so a null objectType or orderBy throws
        // NullPointerException. keyWord and dirId are stored as given, null included.
        this.object_type = objectType.getNum();
        this.order_by = orderBy.getNum();
        this.key_word = keyWord;
        this.page_no = pageNum;
        this.page_size = pageSize;
    }
}
