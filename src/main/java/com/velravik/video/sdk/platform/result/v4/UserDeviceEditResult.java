/*
 * Binds a request id to the userDeviceEdit command code in PlatformResult and adds no fields.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.userDeviceEditV4.
 */
public class UserDeviceEditResult extends PlatformResult {

	public UserDeviceEditResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceEdit);
	}
}
