/*
 * Has no fields; it just tags PlatformResult with the request id and the userRegCheck command.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.checkRegist.
 */
public class CheckRegistResult extends PlatformResult {

	public CheckRegistResult(int requestId) {
		super(requestId, PlatformCmd.userRegCheck);
	}
}
