/*
 * Carries only the request id and userForgetPwd, passed to PlatformResult by its one constructor.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.forgetPassword.
 */
public class ForgetPasswordResult extends PlatformResult {

	public ForgetPasswordResult(int requestId) {
		super(requestId, PlatformCmd.userForgetPwd);
	}
}
