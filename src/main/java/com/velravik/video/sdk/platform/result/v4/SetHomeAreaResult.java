/*
 * Binds a request id to the setHomeArea command code in PlatformResult and adds no fields.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setHomeAreaV4.
 */
public class SetHomeAreaResult extends PlatformResult {

	public SetHomeAreaResult(int requestId) {
		super(requestId, PlatformCmd.setHomeArea);
	}
}
