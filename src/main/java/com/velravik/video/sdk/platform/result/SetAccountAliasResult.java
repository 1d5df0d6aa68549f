/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.userSetLikeName,
 * so callers pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setAccountAlias.
 */
public class SetAccountAliasResult extends PlatformResult {

	public SetAccountAliasResult(int requestId) {
		super(requestId, PlatformCmd.userSetLikeName);
	}
}
