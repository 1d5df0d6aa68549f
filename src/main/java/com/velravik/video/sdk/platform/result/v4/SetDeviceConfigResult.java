/*
 * Binds a request id to the setDeviceConfig command code in PlatformResult, with no payload.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setDeviceConfig.
 */
public class SetDeviceConfigResult extends PlatformResult {

	public SetDeviceConfigResult(int requestId) {
		super(requestId, PlatformCmd.setDeviceConfig);
	}

	/**
	 * Hands the error code on to PlatformResult's three-argument constructor; the one-argument
	 * form omits it.
	 */
	public SetDeviceConfigResult(int requestId, int errorCode) {
		super(requestId, PlatformCmd.setDeviceConfig, errorCode);
	}
}
