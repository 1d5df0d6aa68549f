/*
 * Carries nothing but the request id and the userRegCheckV2 command, passed straight to
 * PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.checkRegistV2.
 */
public class CheckRegistV2Result extends PlatformResult {

	public CheckRegistV2Result(int requestId) {
		super(requestId, PlatformCmd.userRegCheckV2);
	}
}
