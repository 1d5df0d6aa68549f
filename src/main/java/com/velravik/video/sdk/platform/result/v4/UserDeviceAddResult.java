/*
 * Binds a request id to the userDeviceAdd command code in PlatformResult and adds no fields.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.userDeviceAddV4.
 */
public class UserDeviceAddResult extends PlatformResult {

	public UserDeviceAddResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceAdd);
	}
}
