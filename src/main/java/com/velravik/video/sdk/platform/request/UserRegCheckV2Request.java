/*
 * Version 2 of the registration check: adds a verification key to the user name, password and
 * extra, and turns the Location into its code through the inherited locationCode.
 */
package com.velravik.video.sdk.platform.request;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Location;

/**
 * 用户注册检查(版本2)
 */
public class UserRegCheckV2Request extends BaseRequest {

    private final String verification_key;
    private final String user_name;
    private final String password;
    private final String extra;
    private final String location;

    public UserRegCheckV2Request(int requestId, String verificationKey, String username, String password, String extra, Location location) {
        super(PlatformCmd.userRegCheckV2, requestId);
        this.verification_key = verificationKey;
        this.user_name = username;
        this.password = password;
        this.extra = extra;
        // Only the String code of the location is kept, not the Location object.
        this.location = locationCode(location);
    }
}
