/*
 * Binds a request id to the setSuspend command code in PlatformResult, adding no payload.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setSuspendV4.
 */
public class SetSuspendResult extends PlatformResult {

	public SetSuspendResult(int requestId) {
		super(requestId, PlatformCmd.setSuspend);
	}
}
