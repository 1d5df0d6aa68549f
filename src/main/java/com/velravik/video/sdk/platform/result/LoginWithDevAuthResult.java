/*
 * Carries only a request id and the userAuthWithDevManage command tag, adding no fields of its
 * own.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.loginWithDevAuth.
 */
public class LoginWithDevAuthResult extends PlatformResult {

	public LoginWithDevAuthResult(int requestId) {
		super(requestId, PlatformCmd.userAuthWithDevManage);
	}
}
