/*
 * Carries only the request id; the constructor fixes its command to
 * PlatformCmd.userDeviceServicesApply, so callers need to pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setDeviceService.
 */
public class SetDeviceServiceResult extends PlatformResult {

	public SetDeviceServiceResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceServicesApply);
	}
}
