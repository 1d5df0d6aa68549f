/*
 * Holds a searchFamily outcome, a FamilyInfo list plus a separate count, tagged with
 * PlatformCmd.searchFamily and the request id.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.FamilyInfo;
import java.util.List;

/**
 * Result of Session.searchFamily.
 */
public class SearchFamilyResult extends PlatformResult {

	private List<FamilyInfo> familyInfoList;
	/**
	 * Stored as given by the caller; it is not computed from the list's size.
	 */
	private int count;

	/**
	 * Leaves the list null and the count at 0.
	 */
	public SearchFamilyResult(int requestId) {
		super(requestId, PlatformCmd.searchFamily);
	}

	public SearchFamilyResult(int requestId, List<FamilyInfo> familyInfoList, int count) {
		super(requestId, PlatformCmd.searchFamily);
		this.familyInfoList = familyInfoList;
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
