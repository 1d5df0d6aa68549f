/*
 * Request for one page of a family's members; the family id and paging values are stored as given,
 * with no bounds check, next to the familyListMember command.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 获取家庭成员列表
 */
public class FamilyListMemberRequest extends BaseRequest {

    private final int family_id;
    private final int page_no;
    private final int page_size;

    public FamilyListMemberRequest(int requestId, int familyId, int pageNum, int pageSize) {
        super(PlatformCmd.familyListMember, requestId);
        this.family_id = familyId;
        this.page_no = pageNum;
        this.page_size = pageSize;
    }
}
