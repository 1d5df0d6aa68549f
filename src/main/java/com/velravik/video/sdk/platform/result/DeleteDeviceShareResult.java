/*
 * No payload; its constructor hands the request id and userDeviceShareDel to PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.deleteDeviceShare.
 */
public class DeleteDeviceShareResult extends PlatformResult {

	public DeleteDeviceShareResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceShareDel);
	}
}
