/*
 * Holds the PushMsg list for a getPushListV4 request under PlatformCmd.getPushList and returns it
 * unchanged through getPushMsgList.
 */
package com.velravik.video.sdk.platform.result.v4;

import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of Session.getPushListV4.
 */
public class GetPushListResult extends PlatformResult {

	private List<PushMsg> pushMsgList;

	public GetPushListResult(int requestId) {
		super(requestId, PlatformCmd.getPushList);
	}

	public GetPushListResult(int requestId, List<PushMsg> pushMsgList) {
		super(requestId, PlatformCmd.getPushList);
		this.pushMsgList = pushMsgList;
	}

	/**
	 * Returns the stored reference, or null if the id-only constructor built this result.
	 */
	public List<PushMsg> getPushMsgList() {
		return pushMsgList;
	}
}
