/*
 * No payload; it files the request id under the familyAdd command in PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.createFamily.
 */
public class CreateFamilyResult extends PlatformResult {

	public CreateFamilyResult(int requestId) {
		super(requestId, PlatformCmd.familyAdd);
	}
}
