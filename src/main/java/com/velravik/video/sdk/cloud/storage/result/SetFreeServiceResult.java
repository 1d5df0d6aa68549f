/*
 * Carries no payload: it ties a request id to the setFreeService command and holds only what the
 * base result holds.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of VelravikCloud.setFreeService.
 */
public class SetFreeServiceResult extends PlatformResult {

	public SetFreeServiceResult(int requestId) {
		super(requestId, PlatformCmd.setFreeService);
	}
}
