/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.sysPushSetRead, so
 * callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setSystemMsgRead.
 */
public class SetSystemMsgReadResult extends PlatformResult {

	public SetSystemMsgReadResult(int requestId) {
		super(requestId, PlatformCmd.sysPushSetRead);
	}
}
