/*
 * Binds a request id to the userRegCheck command code in PlatformResult and adds no fields.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.userRegCheckV4.
 */
public class UserRegCheckResult extends PlatformResult {

	public UserRegCheckResult(int requestId) {
		super(requestId, PlatformCmd.userRegCheck);
	}
}
