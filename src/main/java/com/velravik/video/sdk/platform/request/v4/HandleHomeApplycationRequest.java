/*
 * Builds the reply to a request to join a home: the home guid, the applicant's account, and the
 * chosen ApplycationAction reduced to its value.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.v4.ApplycationAction;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 处理加入家庭的申请
 */
public class HandleHomeApplycationRequest extends BaseRequest {

    private final String home_guid;
    private final String user_name;
    private final int action;

    public HandleHomeApplycationRequest(int requestId, String homeGuid, String account, ApplycationAction action) {
        super(PlatformCmd.handleHomeApplycation, requestId);
        this.home_guid = homeGuid;
        this.user_name = account;
        // A null action throws NullPointerException here.
        this.action = action.getValue();
    }
}
