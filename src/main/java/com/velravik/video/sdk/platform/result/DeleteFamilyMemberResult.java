/*
 * Holds nothing beyond PlatformResult, tagged with the request id and the familyDelMember command.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.deleteFamilyMember.
 */
public class DeleteFamilyMemberResult extends PlatformResult {

	public DeleteFamilyMemberResult(int requestId) {
		super(requestId, PlatformCmd.familyDelMember);
	}
}
