/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.userSetSign, so
 * callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setAccountSign.
 */
public class SetAccountSignResult extends PlatformResult {

	public SetAccountSignResult(int requestId) {
		super(requestId, PlatformCmd.userSetSign);
	}
}
