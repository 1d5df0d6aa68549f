/*
 * Tags itself with the getDoorBellStateList command and carries a request id, a list of
 * DoolBellState and a count.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.DoolBellState;
import java.util.List;

/**
 * Result of Session.getDoorBellStateList.
 */
public class GetDoorBellStateListResult extends PlatformResult {

	private List<DoolBellState> doorBellStateList;
	/**
	 * Set by the caller alongside the list, not counted from it, and 0 when only the request id is
	 * supplied.
	 */
	private int count;

	public GetDoorBellStateListResult(int requestId) {
		super(requestId, PlatformCmd.getDoorBellStateList);
	}

	public GetDoorBellStateListResult(int requestId, List<DoolBellState> doorBellStateList, int count) {
		super(requestId, PlatformCmd.getDoorBellStateList);
		this.doorBellStateList = doorBellStateList;
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
