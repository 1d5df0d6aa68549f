/*
 * Request that logs in with an access token, plus account, password, app type, language and
 * location.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * 用访问令牌登录
 */
public class SetAccessTokenRequest extends BaseRequest {

    private final String user_name;
    private final String password;
    private final String token;
    private final int app_type;
    private final String lang;
    private final String location;

    public SetAccessTokenRequest(int requestId, String username, String password, String token, AppType appType, String lang, String location) {
        super(PlatformCmd.setAccessToken, requestId);
        this.user_name = username;
        this.password = password;
        this.token = token;
        // AppType is reduced to getNum, so a null appType throws NullPointerException.
        this.app_type = appType.getNum();
        this.lang = lang;
        // location is already a String here and is stored as is, with no locationCode call.
        this.location = location;
    }
}
