/*
 * Carries only the request id under PlatformCmd.pushSetRead, the same command that v4
 * PushSetReadResult records.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setPushMsgRead.
 */
public class SetPushMsgReadResult extends PlatformResult {

	public SetPushMsgReadResult(int requestId) {
		super(requestId, PlatformCmd.pushSetRead);
	}
}
