/*
 * Binds a request id to the sysPushSetRead command code in PlatformResult and adds no fields.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.sysPushSetReadV4.
 */
public class SysPushSetReadResult extends PlatformResult {

	public SysPushSetReadResult(int requestId) {
		super(requestId, PlatformCmd.sysPushSetRead);
	}
}
