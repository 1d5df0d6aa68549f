/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.setLocation for
 * every instance.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setLocation.
 */
public class SetLocationResult extends PlatformResult {

	public SetLocationResult(int requestId) {
		super(requestId, PlatformCmd.setLocation);
	}
}
