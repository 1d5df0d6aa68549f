/*
 * Carries only the request id; the constructor pairs it with
 * PlatformCmd.requestVerifyCodeForLogin, so callers never pass a command.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.requestVerifyCodeForLoginRequest.
 */
public class RequestVerifyCodeForLoginResult extends PlatformResult {

	public RequestVerifyCodeForLoginResult(int requestId) {
		super(requestId, PlatformCmd.requestVerifyCodeForLogin);
	}
}
