/*
 * Carries only the request id; the constructor fixes its command to
 * PlatformCmd.setSceneDeviceState, so callers need to pass just the id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setSceneDeviceWorkState.
 */
public class SetSceneDeviceWorkStateResult extends PlatformResult {

	public SetSceneDeviceWorkStateResult(int requestId) {
		super(requestId, PlatformCmd.setSceneDeviceState);
	}
}
