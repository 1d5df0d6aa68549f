/*
 * Request to search families; only a page number is sent, with no search text.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 搜索家庭
 */
public class SearchFamilyRequest extends BaseRequest {

    private final int page_no;

    public SearchFamilyRequest(int requestId, int page) {
        super(PlatformCmd.searchFamily, requestId);
        this.page_no = page;
    }
}
