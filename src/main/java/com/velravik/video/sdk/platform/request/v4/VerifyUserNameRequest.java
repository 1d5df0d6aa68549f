/*
 * Makes a verifyUserName request that carries user_name_session_id, user_name and verify_code,
 * with the verify type stored as an int.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.v4.VerifyType;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 校验用户名的验证码
 */
public class VerifyUserNameRequest extends BaseRequest {

    private final String user_name_session_id;
    private final String user_name;
    private final String verify_code;
    private final int verify_type;

    public VerifyUserNameRequest(int requestId, String userNameSessionId, String userName, String verifyCode, VerifyType verifyType) {
        super(PlatformCmd.verifyUserName, requestId);
        this.user_name_session_id = userNameSessionId;
        this.user_name = userName;
        this.verify_code = verifyCode;
        // The enum is stored as the int from getValue. A null verifyType throws
        // NullPointerException, so the constructor never finishes.
        this.verify_type = verifyType.getValue();
    }
}
