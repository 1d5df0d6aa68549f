/*
 * Tags itself with the pushMsgAdvList command and carries a request id, a list of PushMsg and a
 * count, both readable through getters.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import java.util.List;

/**
 * Result of Session.getSensorDevicePushList.
 */
public class GetSensorDevicePushListResult extends PlatformResult {

	private List<PushMsg> pushMsgList;
	/**
	 * Set alongside pushMsgList rather than counted from it, and it is 0, with the list null,
	 * after the one-argument constructor.
	 */
	private int count;

	public GetSensorDevicePushListResult(int requestId) {
		super(requestId, PlatformCmd.pushMsgAdvList);
	}

	public GetSensorDevicePushListResult(int requestId, List<PushMsg> pushMsgList, int count) {
		super(requestId, PlatformCmd.pushMsgAdvList);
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
