/*
 * Binds a request id to the userDeviceDel command code in PlatformResult and adds no fields.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.userDeviceDelV4.
 */
public class UserDeviceDelResult extends PlatformResult {

	public UserDeviceDelResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceDel);
	}
}
