/*
 * Has no fields of its own; its one constructor tags PlatformResult with the request id and
 * familyAddMember.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.addFamilyMember.
 */
public class AddFamilyMemberResult extends PlatformResult {

	public AddFamilyMemberResult(int requestId) {
		super(requestId, PlatformCmd.familyAddMember);
	}
}
