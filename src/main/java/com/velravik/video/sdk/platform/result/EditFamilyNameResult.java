/*
 * No payload; the request id and familyEdit command go straight to PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.editFamilyName.
 */
public class EditFamilyNameResult extends PlatformResult {

	public EditFamilyNameResult(int requestId) {
		super(requestId, PlatformCmd.familyEdit);
	}
}
