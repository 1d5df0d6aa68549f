/*
 * Has no fields; the single constructor passes the request id and familyConfirmMember on to
 * PlatformResult.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.confirmFamilyMember.
 */
public class ConfirmFamilyMemberResult extends PlatformResult {

	public ConfirmFamilyMemberResult(int requestId) {
		super(requestId, PlatformCmd.familyConfirmMember);
	}
}
