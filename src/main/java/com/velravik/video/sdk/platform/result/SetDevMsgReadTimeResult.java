/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.setDevMsgReadTime,
 * so callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setDevMsgReadTime.
 */
public class SetDevMsgReadTimeResult extends PlatformResult {

	public SetDevMsgReadTimeResult(int requestId) {
		super(requestId, PlatformCmd.setDevMsgReadTime);
	}
}
