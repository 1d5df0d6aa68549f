/*
 * Result of the getAuthUserInfoList command, pairing the request id with the list of AuthUserInfo
 * handed to the caller.
 */
package com.velravik.video.sdk.platform.auth;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

import java.util.ArrayList;

/**
 * Auth.getAuthUserInfoList 的结果: 授权用户信息列表
 */
public class GetAuthUserInfoListResult extends PlatformResult {

    private ArrayList<AuthUserInfo> authUserInfoList;

    /**
     * Goes through the two-argument super constructor, so the list stays null and the error code
     * stays 0.
     */
    public GetAuthUserInfoListResult(int requestId) {
        super(requestId, PlatformCmd.getAuthUserInfoList);
    }

    public GetAuthUserInfoListResult(int requestId, ArrayList<AuthUserInfo> authUserInfoList) {
        this(requestId);
        this.authUserInfoList = authUserInfoList;
    }

    /**
     * Returns the stored list itself, not a copy. It is null when the one-argument constructor was
     * used.
     */
    public ArrayList<AuthUserInfo> getAuthUserInfoList() {
        return authUserInfoList;
    }
}
