/*
 * Carries only the request id, which the constructor pairs with PlatformCmd.reportDoorBellState as
 * the command this result answers.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.reportDoorBellAction.
 */
public class ReportDoorBellActionResult extends PlatformResult {

	public ReportDoorBellActionResult(int requestId) {
		super(requestId, PlatformCmd.reportDoorBellState);
	}
}
