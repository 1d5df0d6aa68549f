/*
 * Carries only the request id; the constructor fixes its command to
 * PlatformCmd.handleHomeApplycation, so callers need to pass just the id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.handleHomeApplycationV4.
 */
public class HandleHomeApplycationResult extends PlatformResult {

	public HandleHomeApplycationResult(int requestId) {
		super(requestId, PlatformCmd.handleHomeApplycation);
	}
}
