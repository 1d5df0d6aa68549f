/*
 * Request for a login backed by a developer authorization string, alongside account, password, app
 * type, language and location.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Location;

/**
 * 使用开发者认证登录
 */
public class UserAuthWithDevManageRequest extends BaseRequest {

    private final String user_name;
    private final String password;
    private final String dev_auth;
    private final int app_type;
    private final String lang;
    private final String location;

    public UserAuthWithDevManageRequest(int requestId, String account, String password, String devAuth, AppType appType, String lang, Location location) {
        super(PlatformCmd.userAuthWithDevManage, requestId);
        this.user_name = account;
        this.password = password;
        // devAuth takes the place that captcha has in UserAuthRequest; the rest of the field
        // layout matches.
        this.dev_auth = devAuth;
        this.app_type = appType.getNum();
        this.lang = lang;
        // Location becomes a String through the inherited locationCode helper, and a null appType
        // above throws NullPointerException.
        this.location = locationCode(location);
    }
}
