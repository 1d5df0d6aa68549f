/*
 * Makes a userRegist request from phone, password, registration type and manufacture_code, and
 * stores the type as an int rather than as the enum.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.v4.UserRegistType;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 用户注册
 */
public class UserRegistRequest extends BaseRequest {

    private final String phone;
    private final String password;
    private final int regist_type;
    private final String manufacture_code;

    public UserRegistRequest(int requestId, String phone, String password, UserRegistType registType, String manufactureCode) {
        super(PlatformCmd.userRegist, requestId);
        this.phone = phone;
        this.password = password;
        // The type is stored as the int from getValue. A null registType throws
        // NullPointerException here, so no request is built.
        this.regist_type = registType.getValue();
        this.manufacture_code = manufactureCode;
    }
}
