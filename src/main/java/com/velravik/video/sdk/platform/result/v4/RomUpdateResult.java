/*
 * Binds a request id to the romUpdate command code; the second constructor also keeps the
 * RomUpdate entity it is given.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.v4.RomUpdate;

/**
 * Result of Session.romUpdateV4.
 */
public class RomUpdateResult extends PlatformResult {

	/**
	 * Stays null when the object is built from the request id alone.
	 */
	private RomUpdate romUpdate;

	public RomUpdateResult(int requestId) {
		super(requestId, PlatformCmd.romUpdate);
	}

	public RomUpdateResult(int requestId, RomUpdate romUpdate) {
		super(requestId, PlatformCmd.romUpdate);
		this.romUpdate = romUpdate;
	}
}
