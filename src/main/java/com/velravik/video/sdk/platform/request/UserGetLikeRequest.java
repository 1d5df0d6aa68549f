/*
 * Builds a paged request for the favorite devices, holding page number and page size exactly as
 * passed.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取收藏的设备列表
 */
public class UserGetLikeRequest extends BaseRequest {

    private final int page_no;
    private final int page_size;

    public UserGetLikeRequest(int requestId, int pageNo, int pageSize) {
        super(PlatformCmd.userGetLike, requestId);
        this.page_no = pageNo;
        this.page_size = pageSize;
    }
}
