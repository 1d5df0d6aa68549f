/*
 * Has no fields; the constructor tags PlatformResult with the request id and deleteFamily.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.deleteFamily.
 */
public class DeleteFamilyResult extends PlatformResult {

	public DeleteFamilyResult(int requestId) {
		super(requestId, PlatformCmd.deleteFamily);
	}
}
