/*
 * Makes a userRegCheck request that carries user_name_session_id, country_code, phone and
 * verify_code together with a location. The strings are stored as given.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Location;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 注册: 校验手机验证码
 */
public class UserRegCheckRequest extends BaseRequest {

    private final String user_name_session_id;
    private final String country_code;
    private final String phone;
    private final String verify_code;
    private final String location;

    public UserRegCheckRequest(int requestId, String userNameSessionId, String countryCode, String phone, String verifyCode, Location location) {
        super(PlatformCmd.userRegCheck, requestId);
        this.user_name_session_id = userNameSessionId;
        this.country_code = countryCode;
        this.phone = phone;
        this.verify_code = verifyCode;
        // The Location goes through the inherited locationCode, as in UserDeviceAddRequest, so
        // both requests store it in the same form.
        this.location = locationCode(location);
    }
}
