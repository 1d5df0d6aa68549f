/*
 * Binds a request id to the setPrivateDeviceConfig command code in PlatformResult, with no
 * payload.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setPrivateDeviceConfig.
 */
public class SetPrivateDeviceConfigResult extends PlatformResult {

	public SetPrivateDeviceConfigResult(int requestId) {
		super(requestId, PlatformCmd.setPrivateDeviceConfig);
	}

	/**
	 * Hands the error code on to PlatformResult's three-argument constructor; the one-argument
	 * form omits it.
	 */
	public SetPrivateDeviceConfigResult(int requestId, int errorCode) {
		super(requestId, PlatformCmd.setPrivateDeviceConfig, errorCode);
	}
}
