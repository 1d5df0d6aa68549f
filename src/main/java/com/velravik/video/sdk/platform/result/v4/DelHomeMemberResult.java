/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.delHomeMember, so
 * callers pass just the id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.delHomeMemberV4.
 */
public class DelHomeMemberResult extends PlatformResult {

	public DelHomeMemberResult(int requestId) {
		super(requestId, PlatformCmd.delHomeMember);
	}
}
