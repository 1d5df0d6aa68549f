/*
 * Pairs a request id with the getDevMsgList command tag and, when built with data, a list of
 * PushMsg plus a separate count.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of Session.getDevMsgList.
 */
public class GetDevMsgListResult extends PlatformResult {

	private List<PushMsg> pushMsgList;
	/**
	 * Set independently of pushMsgList, so it need not equal the list's size; it stays 0 after the
	 * one-argument constructor.
	 */
	private int count;

	public GetDevMsgListResult(int requestId) {
		super(requestId, PlatformCmd.getDevMsgList);
	}

	public GetDevMsgListResult(int requestId, List<PushMsg> pushMsgList, int count) {
		super(requestId, PlatformCmd.getDevMsgList);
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
