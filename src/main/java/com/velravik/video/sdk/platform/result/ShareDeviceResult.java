/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.userDeviceShare,
 * so callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.shareDevice.
 */
public class ShareDeviceResult extends PlatformResult {

	public ShareDeviceResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceShare);
	}
}
