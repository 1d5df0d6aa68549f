/*
 * Binds a request id to the reportDoorBellState command code in PlatformResult and carries no
 * further data.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.reportDoorBellStateV4.
 */
public class ReportDoorBellStateResult extends PlatformResult {

	public ReportDoorBellStateResult(int requestId) {
		super(requestId, PlatformCmd.reportDoorBellState);
	}
}
