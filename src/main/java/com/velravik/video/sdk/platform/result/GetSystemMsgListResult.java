/*
 * Tags itself with the getSysPushList command and carries a request id, a list of SystemMsg and a
 * count.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.SystemMsg;
import java.util.List;

/**
 * Result of Session.getSystemMsgList.
 */
public class GetSystemMsgListResult extends PlatformResult {

	private List<SystemMsg> systemMsgList;
	/**
	 * Supplied by the caller, not derived from systemMsgList, and 0 when only a request id is
	 * given.
	 */
	private int count;

	public GetSystemMsgListResult(int requestId) {
		super(requestId, PlatformCmd.getSysPushList);
	}

	public GetSystemMsgListResult(int requestId, List<SystemMsg> systemMsgList, int count) {
		super(requestId, PlatformCmd.getSysPushList);
		this.systemMsgList = systemMsgList;
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
