/*
 * Tags itself with the familyList command and carries a request id plus, when supplied, a list of
 * FamilyInfo.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.FamilyInfo;
import java.util.List;

/**
 * Result of Session.getFamilyInfoList.
 */
public class GetFamilyInfoResult extends PlatformResult {

	/**
	 * Null after the one-argument constructor, while the other stores the caller's list reference.
	 */
	private List<FamilyInfo> familyInfoList;

	public GetFamilyInfoResult(int requestId) {
		super(requestId, PlatformCmd.familyList);
	}

	public GetFamilyInfoResult(int requestId, List<FamilyInfo> familyInfoList) {
		super(requestId, PlatformCmd.familyList);
		this.familyInfoList = familyInfoList;
	}
}
