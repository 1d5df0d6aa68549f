/*
 * Binds a request id to the verifyUserName command code in PlatformResult and adds no fields.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.verifyUserNameV4.
 */
public class VerifyUserNameResult extends PlatformResult {

	public VerifyUserNameResult(int requestId) {
		super(requestId, PlatformCmd.verifyUserName);
	}
}
