/*
 * Binds a request id to the userRegist command code in PlatformResult, adding no payload.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.userRegistV4.
 */
public class UserRegistResult extends PlatformResult {

	public UserRegistResult(int requestId) {
		super(requestId, PlatformCmd.userRegist);
	}
}
