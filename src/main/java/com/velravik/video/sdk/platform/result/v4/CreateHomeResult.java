/*
 * Pairs a request id with PlatformCmd.createHome and, through the three-argument constructor, a
 * home guid and a home id, both strings; the id-only constructor leaves both null.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.createHomeV4.
 */
public class CreateHomeResult extends PlatformResult {

	private String homeGuid;
	private String homeId;

	public CreateHomeResult(int requestId) {
		super(requestId, PlatformCmd.createHome);
	}

	public CreateHomeResult(int requestId, String homeGuid, String homeId) {
		super(requestId, PlatformCmd.createHome);
		this.homeGuid = homeGuid;
		this.homeId = homeId;
	}
}
