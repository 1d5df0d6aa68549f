/*
 * Carries only the request id and the userDelCloudService command, passed to PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.deleteCloudService.
 */
public class DeleteCloudServiceResult extends PlatformResult {

	public DeleteCloudServiceResult(int requestId) {
		super(requestId, PlatformCmd.userDelCloudService);
	}
}
