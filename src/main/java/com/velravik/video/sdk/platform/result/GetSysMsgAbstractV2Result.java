/*
 * Tags itself with the getSysMsgAbstractV2 command and carries a request id, an unread count, and
 * a LastMsg object nested in GetSysMsgAbstractV2Response.
 */
package com.velravik.video.sdk.platform.result;

import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.response.GetSysMsgAbstractV2Response;

/**
 * Result of Session.getSysMsgAbstractV2.
 */
public class GetSysMsgAbstractV2Result extends PlatformResult {

	/**
	 * Stays 0 after the one-argument constructor, so a 0 alone does not show that data arrived.
	 */
	private int unreadCount;
	private GetSysMsgAbstractV2Response.LastMsg lastMsg;

	public GetSysMsgAbstractV2Result(int requestId) {
		super(requestId, PlatformCmd.getSysMsgAbstractV2);
	}

	public GetSysMsgAbstractV2Result(int requestId, int unreadCount, GetSysMsgAbstractV2Response.LastMsg lastMsg) {
		super(requestId, PlatformCmd.getSysMsgAbstractV2);
		this.unreadCount = unreadCount;
		this.lastMsg = lastMsg;
	}

	public int getUnreadCount() {
		return unreadCount;
	}
}
