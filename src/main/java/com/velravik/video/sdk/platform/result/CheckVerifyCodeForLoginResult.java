/*
 * Holds nothing beyond PlatformResult; its constructor ties the request id to the
 * checkVerifyCodeForLogin command.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.checkVerificationCodeForLogin.
 */
public class CheckVerifyCodeForLoginResult extends PlatformResult {

	public CheckVerifyCodeForLoginResult(int requestId) {
		super(requestId, PlatformCmd.checkVerifyCodeForLogin);
	}
}
