/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.setMemRemarks, so
 * callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setMemberRemark.
 */
public class SetMemberRemarkResult extends PlatformResult {

	public SetMemberRemarkResult(int requestId) {
		super(requestId, PlatformCmd.setMemRemarks);
	}
}
