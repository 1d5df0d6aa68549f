/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.quiteHome for
 * every instance.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.quiteHomeV4.
 */
public class QuiteHomeResult extends PlatformResult {

	public QuiteHomeResult(int requestId) {
		super(requestId, PlatformCmd.quiteHome);
	}
}
