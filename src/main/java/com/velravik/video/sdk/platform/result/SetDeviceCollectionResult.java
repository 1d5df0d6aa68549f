/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.userSetLike, so
 * callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setDeviceCollection.
 */
public class SetDeviceCollectionResult extends PlatformResult {

	public SetDeviceCollectionResult(int requestId) {
		super(requestId, PlatformCmd.userSetLike);
	}
}
