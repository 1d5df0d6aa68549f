/*
 * Builds a batch user-info request that can look users up by a guid list, an account list, or
 * both; both lists are stored as given, null included.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.List;

/**
 * 按用户 guid 或账号批量获取用户信息
 */
public class UserInfosRequest extends BaseRequest {

    private final List<String> user_guids;
    private final List<String> user_names;

    public UserInfosRequest(int requestId, List<String> userGuids, List<String> userNames) {
        super(PlatformCmd.userInfos, requestId);
        this.user_guids = userGuids;
        this.user_names = userNames;
    }
}
