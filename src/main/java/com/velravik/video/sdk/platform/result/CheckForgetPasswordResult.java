/*
 * No payload; the constructor files the result under userForgetPwdCheck with the caller's request
 * id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.checkForgetPassword.
 */
public class CheckForgetPasswordResult extends PlatformResult {

	public CheckForgetPasswordResult(int requestId) {
		super(requestId, PlatformCmd.userForgetPwdCheck);
	}
}
