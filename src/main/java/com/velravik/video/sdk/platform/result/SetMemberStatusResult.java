/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.setMemStatus, so
 * callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setMemberStatus.
 */
public class SetMemberStatusResult extends PlatformResult {

	public SetMemberStatusResult(int requestId) {
		super(requestId, PlatformCmd.setMemStatus);
	}
}
