/*
 * Carries only the request id; the constructor fixes the command to PlatformCmd.userHb, so callers
 * pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.sendHearbit.
 */
public class SendHearbitResult extends PlatformResult {

	public SendHearbitResult(int requestId) {
		super(requestId, PlatformCmd.userHb);
	}
}
