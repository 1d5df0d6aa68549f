/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.inviteHomeMember,
 * so callers need to pass just the id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.inviteHomeMemberV4.
 */
public class InviteHomeMemberResult extends PlatformResult {

	public InviteHomeMemberResult(int requestId) {
		super(requestId, PlatformCmd.inviteHomeMember);
	}
}
