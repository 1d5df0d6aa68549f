/*
 * Tags itself with the getMsgPushStatus command and carries a request id plus, when supplied, one
 * PushStatus value read through getPushStatus.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.constant.PushStatus;

/**
 * Result of Session.getMsgPushStatus.
 */
public class GetMsgPushStatusResult extends PlatformResult {

	/**
	 * Null after the one-argument constructor, so getPushStatus can return null.
	 */
	private PushStatus pushStatus;

	public GetMsgPushStatusResult(int requestId) {
		super(requestId, PlatformCmd.getMsgPushStatus);
	}

	public GetMsgPushStatusResult(int requestId, PushStatus pushStatus) {
		super(requestId, PlatformCmd.getMsgPushStatus);
		this.pushStatus = pushStatus;
	}

	public PushStatus getPushStatus() {
		return pushStatus;
	}
}
