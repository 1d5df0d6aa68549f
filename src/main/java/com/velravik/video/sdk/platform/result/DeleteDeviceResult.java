/*
 * Has no fields of its own; the constructor pairs the request id with userDeviceDel.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.deleteDevice.
 */
public class DeleteDeviceResult extends PlatformResult {

	public DeleteDeviceResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceDel);
	}
}
