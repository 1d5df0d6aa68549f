/*
 * Carries only the request id; the constructor fixes its command to
 * PlatformCmd.handleHomeInvitation, so callers need to pass just the id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.handleHomeInvitationV4.
 */
public class HandleHomeInvitationResult extends PlatformResult {

	public HandleHomeInvitationResult(int requestId) {
		super(requestId, PlatformCmd.handleHomeInvitation);
	}
}
