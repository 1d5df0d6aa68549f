/*
 * Tags itself with the securityGet command and carries a request id, a SecurityType and a string
 * body.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.SecurityType;

/**
 * Result of Session.getSecurity.
 */
public class GetSecurityResult extends PlatformResult {

	private SecurityType securityType;
	private String securityBody;

	public GetSecurityResult(int requestId) {
		super(requestId, PlatformCmd.securityGet);
	}

	public GetSecurityResult(int requestId, SecurityType securityType, String securityBody) {
		super(requestId, PlatformCmd.securityGet);
		this.securityType = securityType;
		this.securityBody = securityBody;
	}

	/**
	 * Returns null when only a request id was given, because the one-argument constructor sets
	 * neither field.
	 */
	public SecurityType getSecurityType() {
		return securityType;
	}
}
