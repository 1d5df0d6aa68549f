/*
 * Has the same shape as GetPushMsgListResult but is tagged with the getPushListV2 command: a
 * request id, a PushMsg list and a count.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of Session.getPushMsgListV2.
 */
public class GetPushMsgListV2Result extends PlatformResult {

	private List<PushMsg> pushMsgList;
	/**
	 * Supplied by the caller, not computed from pushMsgList, and it stays 0 with the list null
	 * after the one-argument constructor.
	 */
	private int count;

	public GetPushMsgListV2Result(int requestId) {
		super(requestId, PlatformCmd.getPushListV2);
	}

	public GetPushMsgListV2Result(int requestId, List<PushMsg> pushMsgList, int count) {
		super(requestId, PlatformCmd.getPushListV2);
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
