/*
 * Carries only the request id; the constructor tags it with PlatformCmd.userAuth rather than a
 * reLogin-named command.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.reLogin.
 */
public class ReLoginResult extends PlatformResult {

	public ReLoginResult(int requestId) {
		super(requestId, PlatformCmd.userAuth);
	}
}
