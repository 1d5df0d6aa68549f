/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.removeHomeArea, so
 * callers pass just the id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.removeHomeAreaV4.
 */
public class RemoveHomeAreaResult extends PlatformResult {

	public RemoveHomeAreaResult(int requestId) {
		super(requestId, PlatformCmd.removeHomeArea);
	}
}
