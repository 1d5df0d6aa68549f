/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.securitySet for
 * every instance.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setSecurity.
 */
public class SetSecurityResult extends PlatformResult {

	public SetSecurityResult(int requestId) {
		super(requestId, PlatformCmd.securitySet);
	}
}
