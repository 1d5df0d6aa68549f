/*
 * Reports a client version check under appVerCheck, holding a ClientUpdateInfo when the
 * two-argument constructor provides one.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.ClientUpdateInfo;

/**
 * Result of Session.getClientVersionInfo.
 */
public class GetClientVersionInfoResult extends PlatformResult {

	/**
	 * Null when only the request id is given.
	 */
	private ClientUpdateInfo clientUpdateInfo;

	public GetClientVersionInfoResult(int requestId) {
		super(requestId, PlatformCmd.appVerCheck);
	}

	public GetClientVersionInfoResult(int requestId, ClientUpdateInfo clientUpdateInfo) {
		super(requestId, PlatformCmd.appVerCheck);
		this.clientUpdateInfo = clientUpdateInfo;
	}
}
