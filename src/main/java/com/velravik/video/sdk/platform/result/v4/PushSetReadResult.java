/*
 * Carries only the request id under PlatformCmd.pushSetRead, the same command that
 * SetPushMsgReadResult records.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.pushSetReadV4.
 */
public class PushSetReadResult extends PlatformResult {

	public PushSetReadResult(int requestId) {
		super(requestId, PlatformCmd.pushSetRead);
	}
}
