/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.setSysMsgReadV2,
 * so callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setSysMsgReadV2.
 */
public class SetSysMsgReadV2Result extends PlatformResult {

	public SetSysMsgReadV2Result(int requestId) {
		super(requestId, PlatformCmd.setSysMsgReadV2);
	}
}
