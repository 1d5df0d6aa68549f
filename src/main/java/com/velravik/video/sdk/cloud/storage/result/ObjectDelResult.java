/*
 * Carries no payload: it ties a request id to the objectDel command and holds only what the base
 * result holds.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of VelravikCloud.objectDel.
 */
public class ObjectDelResult extends PlatformResult {

	public ObjectDelResult(int requestId) {
		super(requestId, PlatformCmd.objectDel);
	}
}
