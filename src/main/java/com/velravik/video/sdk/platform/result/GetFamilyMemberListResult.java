/*
 * Tags itself with the familyListMember command and carries a request id plus, when supplied, a
 * list of FamilyMemberInfo.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.FamilyMemberInfo;
import java.util.List;

/**
 * Result of Session.getFamilyMemberList.
 */
public class GetFamilyMemberListResult extends PlatformResult {

	/**
	 * Null after the one-argument constructor, while the two-argument one stores the caller's list
	 * reference.
	 */
	private List<FamilyMemberInfo> memberInfoList;

	public GetFamilyMemberListResult(int requestId) {
		super(requestId, PlatformCmd.familyListMember);
	}

	public GetFamilyMemberListResult(int requestId, List<FamilyMemberInfo> memberInfoList) {
		super(requestId, PlatformCmd.familyListMember);
		this.memberInfoList = memberInfoList;
	}
}
