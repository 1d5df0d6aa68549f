/*
 * Builds the reply to a home invitation: the home guid and the InvitationAction turned into an int
 * by getValue.
 */
package com.velravik.video.sdk.platform.request.v4;

import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.v4.InvitationAction;
import com.velravik.video.sdk.platform.request.BaseRequest;

/**
 * 处理家庭邀请
 */
public class HandleHomeInvitationRequest extends BaseRequest {

    private final String home_guid;
    private final int action;

    public HandleHomeInvitationRequest(int requestId, String homeGuid, InvitationAction action) {
        super(PlatformCmd.handleHomeInvitation, requestId);
        this.home_guid = homeGuid;
        // A null action throws NullPointerException; no account is held, unlike the application
        // reply.
        this.action = action.getValue();
    }
}
