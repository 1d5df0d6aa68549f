/*
 * Carries only a request id and the userLogout command tag, with no fields of its own.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.logout.
 */
public class LogoutResult extends PlatformResult {

	public LogoutResult(int requestId) {
		super(requestId, PlatformCmd.userLogout);
	}
}
