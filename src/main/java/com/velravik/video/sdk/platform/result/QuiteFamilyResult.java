/*
 * Holds the outcome of a quiteFamily request with no payload, tagged with its request id and
 * PlatformCmd.quiteFamily.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.quiteFamily.
 */
public class QuiteFamilyResult extends PlatformResult {

	public QuiteFamilyResult(int requestId) {
		super(requestId, PlatformCmd.quiteFamily);
	}
}
