/*
 * Carries only a request id and the handleUserDeviceShare command tag, adding no fields of its
 * own.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.handleUserDeviceShare.
 */
public class HandleUserDeviceShareResult extends PlatformResult {

	public HandleUserDeviceShareResult(int requestId) {
		super(requestId, PlatformCmd.handleUserDeviceShare);
	}
}
