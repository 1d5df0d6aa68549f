/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.userSetPhoto, so
 * callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setAccountPortrait.
 */
public class SetAccountPortraitResult extends PlatformResult {

	public SetAccountPortraitResult(int requestId) {
		super(requestId, PlatformCmd.userSetPhoto);
	}
}
