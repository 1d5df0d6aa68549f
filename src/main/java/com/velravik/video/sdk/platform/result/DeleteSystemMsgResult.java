/*
 * Reports a system message deletion under deleteSystemMsg, optionally with a total count supplied
 * by the caller.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;

/**
 * Result of Session.deleteSystemMsg.
 */
public class DeleteSystemMsgResult extends PlatformResult {

	/**
	 * Stays 0 when only the request id is given.
	 */
	private int total;

	public DeleteSystemMsgResult(int requestId) {
		super(requestId, PlatformCmd.deleteSystemMsg);
	}

	public DeleteSystemMsgResult(int requestId, int total) {
		super(requestId, PlatformCmd.deleteSystemMsg);
		this.total = total;
	}

	public int getTotal() {
		return total;
	}
}
