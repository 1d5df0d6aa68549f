/*
 * Request for one page of a family's devices; the command and requestId go to BaseRequest, and the
 * family id and paging values are stored as given.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取家庭设备列表
 */
public class FamilyDeviceListRequest extends BaseRequest {

    private final int family_id;
    private final int page_no;
    private final int page_size;

    public FamilyDeviceListRequest(int requestId, int familyId, int pageNum, int pageSize) {
        super(PlatformCmd.familyDeviceList, requestId);
        this.family_id = familyId;
        this.page_no = pageNum;
        this.page_size = pageSize;
    }
}
