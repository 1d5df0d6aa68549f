/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.userDeviceEdit, so
 * callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setDeviceAlias.
 */
public class SetDeviceAliasResult extends PlatformResult {

	public SetDeviceAliasResult(int requestId) {
		super(requestId, PlatformCmd.userDeviceEdit);
	}
}
