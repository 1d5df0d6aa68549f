/*
 * Binds a request id to the setHomeDevice command code in PlatformResult and adds no fields.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setHomeDeviceV4.
 */
public class SetHomeDeviceResult extends PlatformResult {

	public SetHomeDeviceResult(int requestId) {
		super(requestId, PlatformCmd.setHomeDevice);
	}
}
