/*
 * Tags itself with the getPushList command and carries a request id, a list of PushMsg and a
 * count, both returned by getters.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of Session.getPushMsgList.
 */
public class GetPushMsgListResult extends PlatformResult {

	private List<PushMsg> pushMsgList;
	/**
	 * Set by the caller rather than from pushMsgList's size, and 0 when only a request id is
	 * given.
	 */
	private int count;

	public GetPushMsgListResult(int requestId) {
		super(requestId, PlatformCmd.getPushList);
	}

	public GetPushMsgListResult(int requestId, List<PushMsg> pushMsgList, int count) {
		super(requestId, PlatformCmd.getPushList);
		this.pushMsgList = pushMsgList;
		this.count = count;
	}

	public List<PushMsg> getPushMsgList() {
		return pushMsgList;
	}

	public int getCount() {
		return count;
	}
}
