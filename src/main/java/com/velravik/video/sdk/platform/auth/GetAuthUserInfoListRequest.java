/*
 * Request for authorized-user info by a list of user names and a list of UIDs, tagged with the
 * getAuthUserInfoList command and a caller-chosen request id.
 */
package com.velravik.video.sdk.platform.auth;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.request.BaseRequest;

import java.util.List;

/**
 * 按用户名列表和用户UID列表获取第三方授权用户信息
 */
public class GetAuthUserInfoListRequest extends BaseRequest {

    /**
     * Public final fields named like the keys in GetAuthUserInfoListResponse.Body. Both lists are
     * stored as the references passed in, not copied.
     */
    public final List<String> d_unamelist;
    public final List<String> velravik_uidlist;

    public GetAuthUserInfoListRequest(int requestId, List<String> unameList, List<String> danaUidList) {
        super(PlatformCmd.getAuthUserInfoList, requestId);
        this.d_unamelist = unameList;
        this.velravik_uidlist = danaUidList;
    }
}
