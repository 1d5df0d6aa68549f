/*
 * Carries only the request id; the constructor fixes its command to PlatformCmd.setScene for every
 * instance.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.switchScene.
 */
public class SwitchSceneResult extends PlatformResult {

	public SwitchSceneResult(int requestId) {
		super(requestId, PlatformCmd.setScene);
	}
}
