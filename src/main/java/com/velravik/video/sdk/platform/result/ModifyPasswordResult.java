/*
 * Carries only a request id and the userEdit command tag, adding no fields of its own.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.modifyPassword.
 */
public class ModifyPasswordResult extends PlatformResult {

	public ModifyPasswordResult(int requestId) {
		super(requestId, PlatformCmd.userEdit);
	}
}
