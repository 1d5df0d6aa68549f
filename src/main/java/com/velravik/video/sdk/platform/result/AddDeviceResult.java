/*
 * Carries no payload: it only hands the request id and the userDeviceAdd command to
 * PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.addDevice.
 */
public class AddDeviceResult extends PlatformResult {

	public AddDeviceResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceAdd);
	}
}
