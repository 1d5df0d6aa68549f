/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.setSuspendLevel,
 * so callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setSuspendLevel.
 */
public class SetSuspendLevelResult extends PlatformResult {

	public SetSuspendLevelResult(int requestId) {
		super(requestId, PlatformCmd.setSuspendLevel);
	}
}
