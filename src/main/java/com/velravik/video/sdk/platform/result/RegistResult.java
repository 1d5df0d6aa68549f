/*
 * Carries only the request id; the constructor fixes the command to PlatformCmd.userReg, so one
 * argument builds it.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.regist.
 */
public class RegistResult extends PlatformResult {

	public RegistResult(int requestId) {
		super(requestId, PlatformCmd.userReg);
	}
}
