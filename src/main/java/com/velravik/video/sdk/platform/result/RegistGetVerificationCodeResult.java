/*
 * Carries no payload beyond the request id; the constructor fixes the command to
 * PlatformCmd.userRegV2, so callers pass only that id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.registGetVerificationCode.
 */
public class RegistGetVerificationCodeResult extends PlatformResult {

	public RegistGetVerificationCodeResult(int requestId) {
		super(requestId, PlatformCmd.userRegV2);
	}
}
