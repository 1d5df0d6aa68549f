/*
 * Binds a request id to the setMemRemark command code in PlatformResult and adds no fields.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.setMemRemarkV4.
 */
public class SetMemRemarkResult extends PlatformResult {

	public SetMemRemarkResult(int requestId) {
		super(requestId, PlatformCmd.setMemRemark);
	}
}
