/*
 * Pairs a request id with PlatformCmd.createHomeArea and, through the two-argument constructor, an
 * area guid string; the id-only constructor leaves the guid null.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.createHomeAreaV4.
 */
public class CreateHomeAreaResult extends PlatformResult {

	private String areaGuid;

	public CreateHomeAreaResult(int requestId) {
		super(requestId, PlatformCmd.createHomeArea);
	}

	public CreateHomeAreaResult(int requestId, String areaGuid) {
		super(requestId, PlatformCmd.createHomeArea);
		this.areaGuid = areaGuid;
	}
}
