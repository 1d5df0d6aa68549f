/*
 * Carries no payload: it holds the request id, the getDeviceServers command and, through the
 * second constructor, an error code.
 */
package com.velravik.video.sdk.cloud.storage.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of VelravikCloud.getDeviceServers.
 */
public class GetDeviceServersResult extends PlatformResult {

	public GetDeviceServersResult(int requestId) {
		super(requestId, PlatformCmd.getDeviceServers);
	}

	/**
	 * Passes errorCode to the base result; the first constructor uses the base form without one.
	 */
	public GetDeviceServersResult(int requestId, int errorCode) {
		super(requestId, PlatformCmd.getDeviceServers, errorCode);
	}
}
