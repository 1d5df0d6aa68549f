/*
 * No payload of its own; the request id is paired with the verifyUserName command and handed to
 * PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.checkVerificationCode.
 */
public class CheckVerificationCodeResult extends PlatformResult {

	public CheckVerificationCodeResult(int requestId) {
		super(requestId, PlatformCmd.verifyUserName);
	}
}
