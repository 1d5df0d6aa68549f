/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.removeHomeDevice,
 * so callers need to pass just the id.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.removeHomeDeviceV4.
 */
public class RemoveHomeDeviceResult extends PlatformResult {

	public RemoveHomeDeviceResult(int requestId) {
		super(requestId, PlatformCmd.removeHomeDevice);
	}
}
