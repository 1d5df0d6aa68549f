/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.recordSet, so
 * callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setCloudStoragePlan.
 */
public class SetCloudStoragePlanResult extends PlatformResult {

	public SetCloudStoragePlanResult(int requestId) {
		super(requestId, PlatformCmd.recordSet);
	}
}
