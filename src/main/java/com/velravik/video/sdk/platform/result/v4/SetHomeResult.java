/*
 * Binds a request id to the setHome command code in PlatformResult, adding no payload.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setHomeV4.
 */
public class SetHomeResult extends PlatformResult {

	public SetHomeResult(int requestId) {
		super(requestId, PlatformCmd.setHome);
	}
}
