/*
 * Tags itself with the userGetLike command and carries a request id, a list of device id strings
 * and a count.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of Session.getDeviceCollectionList.
 */
public class GetDeviceCollectionListResult extends PlatformResult {

	private List<String> deviceIdList;
	/**
	 * Passed in alongside deviceIdList rather than counted from it, and 0 when only a request id
	 * is given.
	 */
	private int count;

	public GetDeviceCollectionListResult(int requestId) {
		super(requestId, PlatformCmd.userGetLike);
	}

	public GetDeviceCollectionListResult(int requestId, List<String> deviceIdList, int count) {
		super(requestId, PlatformCmd.userGetLike);
		this.deviceIdList = deviceIdList;
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
