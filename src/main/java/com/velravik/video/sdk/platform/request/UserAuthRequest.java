/*
 * Request for a login with user name, password, captcha, app type, language and location.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.comm.entity.AppType;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Location;

/**
 * 用户登录
 */
public class UserAuthRequest extends BaseRequest {

    private final String user_name;
    private final String password;
    private final String captcha;
    private final int app_type;
    private final String lang;
    private final String location;

    public UserAuthRequest(int requestId, String username, String password, String captcha, AppType appType, String lang, Location location) {
        super(PlatformCmd.userAuth, requestId);
        this.user_name = username;
        this.password = password;
        this.captcha = captcha;
        // AppType is reduced to its getNum value, so a null appType throws NullPointerException.
        this.app_type = appType.getNum();
        this.lang = lang;
        // The Location object is converted to a String by the inherited locationCode helper.
        this.location = locationCode(location);
    }
}
