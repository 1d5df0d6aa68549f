/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.setMsgPushStatus,
 * so callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setMsgPushStatus.
 */
public class SetMsgPushStatusResult extends PlatformResult {

	public SetMsgPushStatusResult(int requestId) {
		super(requestId, PlatformCmd.setMsgPushStatus);
	}
}
