/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.addHomeDevice, so
 * callers pass just the id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.addHomeDeviceV4.
 */
public class AddHomeDeviceResult extends PlatformResult {

	public AddHomeDeviceResult(int requestId) {
		super(requestId, PlatformCmd.addHomeDevice);
	}
}
