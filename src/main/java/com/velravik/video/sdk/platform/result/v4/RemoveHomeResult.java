/*
 * Binds a request id to the removeHome command code in PlatformResult, adding no payload of its
 * own.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.removeHomeV4.
 */
public class RemoveHomeResult extends PlatformResult {

	public RemoveHomeResult(int requestId) {
		super(requestId, PlatformCmd.removeHome);
	}
}
