/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.applyHomeMember,
 * so callers pass just the id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.applyHomeMemberV4.
 */
public class ApplyHomeMemberResult extends PlatformResult {

	public ApplyHomeMemberResult(int requestId) {
		super(requestId, PlatformCmd.applyHomeMember);
	}
}
